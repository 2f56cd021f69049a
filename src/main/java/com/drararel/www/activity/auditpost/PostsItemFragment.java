package com.drararel.www.activity.auditpost;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.activity.SensorBaseActivity;
import com.drararel.www.bean.TouGaoItem;

/**
 * Audit page for a submitted post that is text only: the GIF/picture page layout with its image
 * block hidden.
 */
public class PostsItemFragment extends Fragment {

    private TouGaoItem item;

    /** The item travels in the arguments so it is restored when the fragment is recreated. */
    public static PostsItemFragment newInstance(TouGaoItem item) {
        PostsItemFragment fragment = new PostsItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (TouGaoItem) (getArguments() != null ? getArguments().getSerializable("item") : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gif_layout, container, false);
        view.findViewById(R.id.image_layout).setVisibility(View.GONE);
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setTextSize(SensorBaseActivity.textSize);
        if (item != null) {
            content.setText(item.getContent());
        }
        return view;
    }
}
