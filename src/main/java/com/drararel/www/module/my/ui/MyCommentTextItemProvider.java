package com.drararel.www.module.my.ui;

import com.drararel.www.R;
import com.drararel.www.bean.MyCommentData;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Binds comments without media, using the text-only layout.
 */
public class MyCommentTextItemProvider extends BaseItemProvider<MyCommentData.MyCommentItem, BaseViewHolder> {

    private int viewType;

    public MyCommentTextItemProvider(int thisViewType) {
        viewType = thisViewType;
    }

    @Override public int a() {
        return viewType;
    }

    @Override public void a(BaseViewHolder baseViewHolder, MyCommentData.MyCommentItem item, int i) {
        // viewType 1 matches no media case, so only user, content and original text are bound.
        MyCommentUtil.bindItem(b, baseViewHolder, item, viewType);

    }

    @Override public int b() {
        return R.layout.item_my_comment_text_layout;
    }
}
