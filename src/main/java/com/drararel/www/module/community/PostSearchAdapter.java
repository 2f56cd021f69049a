/*
 * Chooses one of four row kinds for each post from its type string and lets the matching provider
 * draw it. The view type numbers tie getViewType to the providers registered when the adapter is
 * built.
 */
package com.drararel.www.module.community;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drararel.www.bean.PostItem;
import com.drararel.www.module.community.ui.SearchPostGifItemProvider;
import com.drararel.www.module.community.ui.SearchPostImageItemProvider;
import com.drararel.www.module.community.ui.SearchPostTextItemProvider;
import com.drararel.www.module.community.ui.SearchPostVideoItemProvider;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

/**
 * 搜索帖子列表adapter: one row kind per post type (text, image, gif, video), drawn by the
 * SearchPost*ItemProvider classes.
 */
public class PostSearchAdapter extends MultipleItemRvAdapter<PostItem, BaseViewHolder> {

    /**
     * Each value is both a result of getViewType and the type given to one provider, so the four
     * must stay distinct.
     */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_GIF = 3;
    private static final int TYPE_VIDEO = 4;

    public PostSearchAdapter(@Nullable List<PostItem> data) {
        super(data);
        // finishInitialize must run after super; it calls registerItemProvider, so the providers
        // exist before the first bind.
        finishInitialize();
    }

    /**
     * Maps the post type string to the view types registered below. A missing or unknown type
     * falls back to the text row, so every post has a provider to draw it.
     */
    @Override
    protected int getViewType(PostItem postItem) {
        if (postItem == null || TextUtils.isEmpty(postItem.type)) {
            return TYPE_TEXT;
        }
        // Matching is exact and case-sensitive. Example: "video" maps to 4, while "Image" or
        // "audio" fall back to 1.
        switch (postItem.type) {
            case "image":
                return TYPE_IMAGE;
            case "gif":
                return TYPE_GIF;
            case "video":
                return TYPE_VIDEO;
            case "text":
            default:
                return TYPE_TEXT;
        }
    }

    @Override
    public void registerItemProvider() {
        // Each provider is found by the view type it was built with.
        mProviderDelegate.registerProvider(new SearchPostTextItemProvider(TYPE_TEXT));
        mProviderDelegate.registerProvider(new SearchPostImageItemProvider(TYPE_IMAGE));
        mProviderDelegate.registerProvider(new SearchPostGifItemProvider(TYPE_GIF));
        mProviderDelegate.registerProvider(new SearchPostVideoItemProvider(TYPE_VIDEO));
    }
}
