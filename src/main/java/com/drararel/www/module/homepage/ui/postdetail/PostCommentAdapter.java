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
    /**
     * Maps each comment type string to a view type; the constructor registers the providers
     * through s().
     */
    private Activity activity;

    public PostCommentAdapter(@Nullable List<CommentItem> data, Activity host) {
        super(data);
        activity = host;
        s();
    }

    @Override
    protected int a(CommentItem item) {
        LogUtil.errorWithTag("PostCommentAdapter", " itemType =" + item.type);
        // A null type throws here because switch on a String calls hashCode on it.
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
            // Unknown types fall back to 1, so they render as text comments.
            default:
                return 1;
        }
    }

    @Override
    public void a() {
        d.a(new CommentHeadItemProvider(activity, 7));
        d.a(new CommentExemptionItemProvider(8));
        d.a(new CommentTextItemProvider(1));
        d.a(new CommentImageItemProvider(2));
        d.a(new CommentVideoItemProvider(4));
        d.a(new CommentGifItemProvider(3));
        d.a(new CommentVoiceItemProvider(5));
        d.a(new CommentAdImageProvider(11));
    }
}
