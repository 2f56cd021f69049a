/*
 * Serves in-house banners from a map of ad items: loading reports code 15 for an empty map, does
 * nothing for a finishing Activity, and otherwise hands the whole map to a BannerViewContainer.
 */
package com.zaldarel.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.log.ADLog;

import java.util.Map;

public class SelfBannerAd extends BannerAdapter{

    Map<String ,AdItem> mData;

    public SelfBannerAd(AdItem mAdItem , ADConfig adConfig) {
        super(mAdItem,adConfig);
    }

    /**
     * Passes one entry looked up from the map to the single-item constructor, then keeps the full
     * map for loadAd.
     */
    public SelfBannerAd(Map<String ,AdItem> mData , ADConfig adConfig) {
        this(mData.get("") , adConfig);
        this.mData = mData;
    }

    @Override
    public void loadAd(final Context context, ViewGroup adContainer, final BannerADListener listener) {
        if (mData.isEmpty()) {
            if (listener != null) {
                listener.onNoAD(15);
            }
            return;
        }

        try {
            // A finishing host Activity gets no banner and no listener callback.
            if(context!=null&&context instanceof Activity&& ((Activity) context).isFinishing()){
                return;
            }
            ADLog.d("自售 Banner Ad 请求成功");
            new BannerViewContainer(mData ,  context, adContainer , listener);

        } catch (final Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNoAD(0);
            }
        }
    }


}
