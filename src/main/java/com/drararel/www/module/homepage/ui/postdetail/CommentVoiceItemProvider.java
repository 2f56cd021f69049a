/*
 * Supplies the layout and view type for voice comment rows; convert returns on null data and
 * otherwise leaves the inflated views unfilled.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * @Describe 音频评论
 */
public class CommentVoiceItemProvider extends BaseItemProvider<CommentItem, BaseViewHolder> {
    /**
     * View type given by the adapter, which passes 5, the number for "voice".
     */
    private int itemType;

    public CommentVoiceItemProvider(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int viewType() {
        return itemType;
    }

    @Override
    public int layout() {
        return R.layout.item_comment_voice_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentItem data, int position) {
        if (data == null) {
            return;
        }
    }
}
