/*
 * A multi-type list adapter for the user's comments. getViewType maps each item's cmt_type string
 * to a number, and registerItemProvider registers one provider for each of those numbers. The
 * numbers must match on both sides, because each provider also passes its number to MyCommentUtil
 * to choose which media to bind.
 */
package com.drararel.www.module.my.ui;

import android.support.annotation.Nullable;

import com.drararel.www.bean.MyCommentData;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class MyCommentListAdapter extends MultipleItemRvAdapter<MyCommentData.MyCommentItem, BaseViewHolder> {

    public MyCommentListAdapter(@Nullable List<MyCommentData.MyCommentItem> data) {
        super(data);
        // Providers are registered during this call, so it must come after super(data) and before
        // the list is shown.
        finishInitialize();
    }

    @Override protected int getViewType(MyCommentData.MyCommentItem entity) {
        // Example: "gif" gives 3, which selects MyCommentGifItemProvider, and any unrecognised
        // type falls back to the text row 1; cmt_type must not be null, because switching on a
        // null String throws.
        switch (entity.cmt_type) {
            case "text":
                return 1;

            case "image":
                return 2;

            case "gif":
                return 3;

            case "video":
                return 4;

            default:
                return 1;
        }
    }

    @Override public void registerItemProvider() {
        // These four numbers are the only values getViewType returns, so every item has a
        // registered provider.
        mProviderDelegate.registerProvider(new MyCommentTextItemProvider(1));

        mProviderDelegate.registerProvider(new MyCommentImageItemProvider(2));
        mProviderDelegate.registerProvider(new MyCommentGifItemProvider(3));
        mProviderDelegate.registerProvider(new MyCommentVideoItemProvider(4));
    }
}
