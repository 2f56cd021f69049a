/*
 * Shows a list of Square items in a RecyclerView, each row inflated from item_square_grid with the
 * item's name, an icon loaded through GlideUtil, and a click that opens the item's url through
 * CommonUtil. The list and a Context are captured in the constructor and used by every later bind.
 */
package com.drararel.www.module.my.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.Square;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.image.GlideUtil;

import java.util.List;

public class SquareGridAdapter extends RecyclerView.Adapter<SquareGridAdapter.ViewHolder> {
    private List<Square> squares;
    private Context context;

    /**
     * The fragment's context is read once here, so create the adapter after the fragment is
     * attached, since Fragment.getContext() returns null before that. The list is kept by
     * reference, so later changes to it show only after a notify call on this adapter.
     */
    public SquareGridAdapter(Fragment fragment, List<Square> squares, int spanCount, int decoration) {
        this.squares = squares;
        this.context = fragment.getContext();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Square square = squares.get(position);
        holder.name.setText(square.name);
        GlideUtil.loadImage(context, square.icon, holder.icon);
        // A new listener is set on every bind, replacing the one a recycled holder carried, and it
        // captures this row's square.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.openUrl(context, square.url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(squares);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //图标
        ImageView icon;
        //名称
        TextView name;
        //根布局
        LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            root = itemView.findViewById(R.id.ll_root_layout);
        }
    }
}
