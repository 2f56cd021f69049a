/*
 * Item provider for image comment rows. It reports the view type given at construction and binds
 * each row through MyCommentUtil.bindItem with that type, which selects the image branch in
 * bindMedia. It uses the layout shared with GIF rows.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.R;
import com.drararel.www.bean.MyCommentData;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class MyCommentImageItemProvider extends BaseItemProvider<MyCommentData.MyCommentItem, BaseViewHolder> {

    private int viewType;

    public MyCommentImageItemProvider(int thisViewType) {
        viewType = thisViewType;
    }

    @Override public int viewType() {
        return viewType;
    }

    @Override public void convert(BaseViewHolder baseViewHolder, MyCommentData.MyCommentItem item, int i) {
        // The row position i is not used; all binding depends only on the item and the stored
        // type.
        MyCommentUtil.bindItem(mContext, baseViewHolder, item, viewType);
    }

    @Override public int layout() {
        return R.layout.item_my_comment_image_gif_layout;
    }
}
