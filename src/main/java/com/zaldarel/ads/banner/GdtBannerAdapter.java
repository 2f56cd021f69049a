package com.zaldarel.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.third.ThirdAdLoader;

/**
 * Base for banner adapters whose creative is drawn from native ad data instead of a ready-made
 * view.
 */
public abstract class GdtBannerAdapter extends BannerAdapter{


    public GdtBannerAdapter(AdItem mAdItem , ADConfig adConfig) {
        super(mAdItem,adConfig);
    }


    /** Builds the banner view for the loaded native ad data inside the given container. */
    public abstract void createBannerView(final Context context, NativeAdData nativeAdData, ViewGroup viewContainer, final BannerADListener listener);

    /**
     * Supplies the loader that fetches the native ad data passed to createBannerView.
     */
    public abstract ThirdAdLoader getThirdAdLoader();
}
