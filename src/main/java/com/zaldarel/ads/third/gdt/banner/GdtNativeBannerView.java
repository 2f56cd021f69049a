/*
 * Banner view for GDT native data. The constructor hands the parent layout, listener, data and a
 * GdtNativeReporter built from that data to ThirdBannerViewBase. When the base class builds the
 * banner, this override runs the base content first and then adds two caption views to the parent
 * layout.
 */
package com.zaldarel.ads.third.gdt.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.ThirdBannerViewBase;
import com.zaldarel.ads.internal.utils.AdUtil;
import com.zaldarel.ads.third.gdt.nati.GdtNativeAdData;
import com.zaldarel.ads.third.gdt.nati.GdtNativeReporter;

public class GdtNativeBannerView extends ThirdBannerViewBase<GdtNativeAdData> implements View.OnClickListener {

    public GdtNativeBannerView(Context context, GdtNativeAdData adData, ViewGroup parentLayout, BannerADListener listener) {
        // Each view gets its own reporter, bound to its own data.
        super(context, parentLayout, new GdtNativeReporter(adData), adData, listener);
    }


    @Override
    protected void createBannerView() {
        super.createBannerView();
        AdUtil.addAdCaption(getContext(), mParentLayout);
        AdUtil.addGdtCaption(getContext(), mParentLayout);
    }

}
