/*
 * Supplies only a view type and the exemption layout for rows of that type; convert binds no data,
 * so the row shows the layout exactly as it was inflated.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class CommentExemptionItemProvider extends BaseItemProvider<CommentItem, BaseViewHolder> {

    private int viewType;

    public CommentExemptionItemProvider(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int viewType() {
        return viewType;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_exemption_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentItem item, int position) {

    }
}
