/*
 * Feeds a post list that mixes one profile header with text, image, GIF and video posts, choosing
 * a provider for each PostItem by its type string. getViewType turns the string into an integer
 * key, and registerItemProvider registers one provider per key, so both methods must use the same
 * numbers.
 */
package com.drararel.www.module.my.ui;

import android.app.Activity;

import com.drararel.www.bean.PostItem;
import com.drararel.www.module.homepage.ui.PostGifItemProvider;
import com.drararel.www.module.homepage.ui.PostImageItemProvider;
import com.drararel.www.module.homepage.ui.PostTextItemProvider;
import com.drararel.www.module.homepage.ui.PostVideoItemProvider;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class PerPostAdapter extends MultipleItemRvAdapter<PostItem, BaseViewHolder> {
    public int maxHeight = -1;
    public Activity activity;
    private boolean isFullWidth;

    public PerPostAdapter(List<PostItem> data, Activity activity, boolean isFullWidth, int maxHeight) {
        super(data);
        this.activity = activity;
        this.isFullWidth = isFullWidth;
        this.maxHeight = maxHeight;
        // Called last, after the fields that registerItemProvider passes to the providers have
        // been assigned.
        finishInitialize();
    }

    @Override
    protected int getViewType(PostItem entity) {
        String category = entity.type;
        switch (category) {
            case "head":
                return 7;
            case "text":
                return 1;
            case "image":
                return 2;
            case "gif":
                return 3;
            case "video":
                return 4;
            // Any type string not listed falls back to key 1 and is drawn by the text provider.
            default:
                return 1;
        }
    }

    @Override
    public void registerItemProvider() {

        mProviderDelegate.registerProvider(new PostTextItemProvider(1, activity, isFullWidth, maxHeight));
        mProviderDelegate.registerProvider(new PostImageItemProvider(2, activity, isFullWidth, maxHeight));
        mProviderDelegate.registerProvider(new PostGifItemProvider(3, activity, isFullWidth, maxHeight));
        mProviderDelegate.registerProvider(new PostVideoItemProvider(4, activity, isFullWidth, maxHeight));
        // The header provider receives isFullWidth as its third constructor argument.
        mProviderDelegate.registerProvider(new PerHeadItemProvider(7, activity, isFullWidth));

    }
}
