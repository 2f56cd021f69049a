/*
 * An empty-state row for the comment list, reusing the ViewHolder type of SysMsgAdapter unchanged.
 */
package com.drararel.www.module.homepage.ui.postdetail.viewholder;

import android.view.View;

import com.drararel.www.module.my.ui.SysMsgAdapter;

public class CommentEmptyViewHolder extends SysMsgAdapter.ViewHolder {
    public CommentEmptyViewHolder(View emptyView) {
        super(emptyView);
    }
}
