/*
 * A list header row that loads a banner advertisement into its ad_banner_container each time it is
 * bound.
 */
package com.drararel.www.module.homepage.ui.postdetail.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.utils.PostUtil;

public class CommentItemHeaderViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout bannerContainer;
    private CommentItem item;

    public CommentItemHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        bannerContainer = itemView.findViewById(R.id.ad_banner_container);
    }

    public void bind(CommentItem item, final Context context) {
        this.item = item;
        // Every bind starts a new banner load for the same container, including when a recycled
        // holder is bound again.
        PostUtil.loadBannerAd(context, bannerContainer);
    }
}
