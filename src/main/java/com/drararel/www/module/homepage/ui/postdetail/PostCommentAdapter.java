/*
 * Comment-list adapter for the post-detail screen. It maps each CommentItem's type string to a
 * numeric view type and registers one provider per number to render that row. Each number returned
 * by getViewType must equal the one passed to a provider in registerItemProvider, or rows get no
 * matching provider.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.drararel.www.bean.CommentItem;
import com.drararel.www.net.util.LogUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

/**
 * @Describe 评论adapter
 */
public class PostCommentAdapter extends MultipleItemRvAdapter<CommentItem, BaseViewHolder> {
    private Activity activity;

    public PostCommentAdapter(@Nullable List<CommentItem> data, Activity host) {
        super(data);
        // activity must be assigned before finishInitialize, because provider registration passes
        // it to the head provider.
        activity = host;
        finishInitialize();
    }

    @Override
    protected int getViewType(CommentItem item) {
        LogUtil.errorWithTag("PostCommentAdapter", " itemType =" + item.type);
        // Example: "gif" returns 3, which registerItemProvider gives to CommentGifItemProvider.
        // Any unlisted type falls back to 1 and is drawn as a text comment.
        switch (item.type) {
            case "head":
                return 7;
            case "exemption":
                return 8;
            case "text":
                return 1;
            case "image":
                return 2;
            case "video":
                return 4;
            case "gif":
                return 3;
            case "voice":
                return 5;
            case "comment_ad_image":
                return 11;
            default:
                return 1;
        }
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new CommentHeadItemProvider(activity, 7));
        mProviderDelegate.registerProvider(new CommentExemptionItemProvider(8));
        mProviderDelegate.registerProvider(new CommentTextItemProvider(1));
        mProviderDelegate.registerProvider(new CommentImageItemProvider(2));
        mProviderDelegate.registerProvider(new CommentVideoItemProvider(4));
        mProviderDelegate.registerProvider(new CommentGifItemProvider(3));
        mProviderDelegate.registerProvider(new CommentVoiceItemProvider(5));
        mProviderDelegate.registerProvider(new CommentAdImageProvider(11));
    }
}
