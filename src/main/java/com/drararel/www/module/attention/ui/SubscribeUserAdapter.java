/*
 * Adapter for the recommended-follow list. Items with isHead set use the header provider (view
 * type 1), and every other item uses the normal provider (type 2).
 */
package com.drararel.www.module.attention.ui;

import com.drararel.www.bean.SubscribeUserData;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class SubscribeUserAdapter extends MultipleItemRvAdapter<SubscribeUserData.SubscribeUserItem, BaseViewHolder> {

    public SubscribeUserAdapter(List<SubscribeUserData.SubscribeUserItem> userItems) {
        super(userItems);
        // finishInitialize is where BRVAH calls registerItemProvider, so it has to follow the
        // super call.
        finishInitialize();
    }

    @Override
    protected int getViewType(SubscribeUserData.SubscribeUserItem userItem) {
        if (userItem.isHead) {
            return 1;
        }

        return 2;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SubscribeUserHeaderProvider(1));
        mProviderDelegate.registerProvider(new SubscribeUserNormalProvider(2));
    }
}
