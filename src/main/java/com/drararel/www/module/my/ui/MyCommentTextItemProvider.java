/*
 * Item provider for plain-text comment rows. It binds user, content and original-post text through
 * MyCommentUtil.bindItem; type 1 selects no media branch.
 */
package com.drararel.www.module.my.ui;

import com.drararel.www.R;
import com.drararel.www.bean.MyCommentData;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class MyCommentTextItemProvider extends BaseItemProvider<MyCommentData.MyCommentItem, BaseViewHolder> {

    private int viewType;

    public MyCommentTextItemProvider(int thisViewType) {
        viewType = thisViewType;
    }

    @Override public int viewType() {
        return viewType;
    }

    @Override public void convert(BaseViewHolder baseViewHolder, MyCommentData.MyCommentItem item, int i) {
        // With viewType 1, bindMedia matches no case, so text rows get no image, GIF or video
        // binding.
        MyCommentUtil.bindItem(mContext, baseViewHolder, item, viewType);

    }

    @Override public int layout() {
        // The text rows use their own layout, which need not contain the media views used by the
        // other providers.
        return R.layout.item_my_comment_text_layout;
    }
}
