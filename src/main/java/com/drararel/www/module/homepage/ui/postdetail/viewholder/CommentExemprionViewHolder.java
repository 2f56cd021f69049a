/*
 * A list row holder that only wraps the inflated view; it binds no data and keeps no state.
 */
package com.drararel.www.module.homepage.ui.postdetail.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommentExemprionViewHolder extends RecyclerView.ViewHolder {

    public CommentExemprionViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
