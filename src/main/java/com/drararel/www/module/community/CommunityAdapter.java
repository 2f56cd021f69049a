/*
 * Splits community items between two row providers: items with isBanner set get TYPE_BANNER (2)
 * and all others get TYPE_NORMAL (1).
 */
package com.drararel.www.module.community;

import android.support.annotation.Nullable;

import com.drararel.www.bean.CommunityItem;
import com.drararel.www.module.community.ui.CommunityBannerItemProvider;
import com.drararel.www.module.community.ui.CommunityNormalItemProvider;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class CommunityAdapter extends MultipleItemRvAdapter<CommunityItem,BaseViewHolder> {

    public static final int TYPE_BANNER = 2;
    public static final int TYPE_NORMAL = 1;

    public CommunityAdapter(@Nullable List<CommunityItem> data) {
        super(data);
        // finishInitialize is what runs registerItemProvider. Without this call no provider is
        // registered and no row can be bound.
        finishInitialize();
    }

    @Override
    protected int getViewType(CommunityItem recommendItem) {
        // The isBanner flag alone decides the view type.
        return recommendItem.isBanner ? TYPE_BANNER : TYPE_NORMAL;
    }

    @Override
    public void registerItemProvider() {
        // Each provider is built with the same constant that getViewType returns, which is how a
        // row is matched to its provider.
        mProviderDelegate.registerProvider(new CommunityBannerItemProvider(TYPE_BANNER));
        mProviderDelegate.registerProvider(new CommunityNormalItemProvider(TYPE_NORMAL));
    }
}
