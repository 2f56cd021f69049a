/*
 * Shows one tab of downloaded posts. newInstance stores the tab's TYPE as an ordinal in the
 * arguments, and onCreate turns it back into the TYPE. onCreateView builds a plain ListView, wires
 * comment and repost taps to the host activity, and calls refresh, so the list shows what was
 * stored at that moment. refresh can be called again later to reload the same list in place.
 */
package com.drararel.www.activity.offlinedownload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drararel.www.adapter.PostsListMultipleRowTypesAdapter;
import com.drararel.www.adapter.callback.ItemActionRowClickHandler;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.JsonUtils;

import java.util.ArrayList;

/**
 * One tab of the offline reading screen: the downloaded posts of its TYPE, read from the
 * offline store. Taps on a row go to the OffLineReadFragmentActivity that shows it.
 */
public class OffLineFragment extends Fragment {

    /**
     * The same list object is handed to the click handler and to the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private final ArrayList<ListItemObject> posts = new ArrayList<ListItemObject>();
    private OffLineReadFragmentActivity.TYPE type;
    private PostsListMultipleRowTypesAdapter adapter;

    public static OffLineFragment newInstance(OffLineReadFragmentActivity.TYPE type) {
        OffLineFragment fragment = new OffLineFragment();
        Bundle args = new Bundle();
        // The ordinal is stored rather than the name, so reordering the TYPE constants changes
        // which tab a restored fragment shows.
        args.putInt("type", type.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment without arguments falls back to the first TYPE.
        int ordinal = getArguments() == null ? 0 : getArguments().getInt("type", 0);
        type = OffLineReadFragmentActivity.TYPE.values()[ordinal];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The cast requires the host to be OffLineReadFragmentActivity; any other host throws
        // ClassCastException here.
        final OffLineReadFragmentActivity host = (OffLineReadFragmentActivity) getActivity();
        // The screen names its comment and repost actions onFollowClick and onUnfollowClick.
        adapter = new PostsListMultipleRowTypesAdapter(getActivity(),
                new ItemActionRowClickHandler(host, posts) {
                    @Override
                    public void onCommentClick(View view, ListItemObject data) {
                        host.onFollowClick(view, data);
                    }

                    @Override
                    public void onForwardClick(View view, ListItemObject data, int position) {
                        host.onUnfollowClick(view, data);
                    }
                });
        listView.setAdapter(adapter);
        refresh();
        return listView;
    }

    /**
     * Null until onCreateView has run.
     */
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /** Reads the tab's posts from the offline store again. */
    public void refresh() {
        posts.clear();
        posts.addAll(JsonUtils.parseTagsDetail(OffLineDownloadHelper.read(type)));
        // Before onCreateView the adapter is null, so refresh only fills the list; the adapter
        // receives the same list once it is created.
        if (adapter != null) {
            adapter.setItems(posts);
        }
    }
}
