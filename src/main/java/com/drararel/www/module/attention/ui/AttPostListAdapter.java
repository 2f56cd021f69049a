/*
 * Adapter for the follow feed. It maps each PostItem's type string to a numeric view type and
 * registers one item provider per number. The text, image, gif and video providers also receive
 * the activity and the source type, while the head provider gets the activity only.
 */
package com.drararel.www.module.attention.ui;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.drararel.www.bean.PostItem;
import com.drararel.www.module.homepage.ui.PostGifItemProvider;
import com.drararel.www.module.homepage.ui.PostImageItemProvider;
import com.drararel.www.module.homepage.ui.PostTextItemProvider;
import com.drararel.www.module.homepage.ui.PostVideoItemProvider;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

/**
 * 关注列表adapter
 */

public class AttPostListAdapter extends MultipleItemRvAdapter<PostItem, BaseViewHolder> {

    public int sourceType = -1;

    private Activity activity;

    public AttPostListAdapter(@Nullable List<PostItem> data, Activity activity, int sourceType) {
        super(data);
        this.activity = activity;

        this.sourceType = sourceType;

        // finishInitialize is BRVAH's hook that calls registerItemProvider, so it must run after
        // activity and sourceType are assigned or the providers would receive null and -1.
        finishInitialize();
    }

    @Override
    protected int getViewType(PostItem postItem) {
        // The numbers returned here must match the ids passed to the providers in
        // registerItemProvider; 5 and 6 are not used.
        switch (postItem.type) {
            case "text": {
                return 1;
            }
            case "image": {
                return 2;
            }
            case "gif": {
                return 3;
            }
            case "video": {
                return 4;
            }
            case "head": {
                return 7;
            }
        }

        // Any type string not listed above, such as an unexpected server value, is rendered with
        // the text provider.
        return 1;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new PostTextItemProvider(1, activity, sourceType));
        mProviderDelegate.registerProvider(new PostImageItemProvider(2, activity, sourceType));
        mProviderDelegate.registerProvider(new PostGifItemProvider(3, activity, sourceType));
        mProviderDelegate.registerProvider(new PostVideoItemProvider(4, activity, sourceType));
        mProviderDelegate.registerProvider(new PostHeadItemProvider(7, activity));
    }
}
