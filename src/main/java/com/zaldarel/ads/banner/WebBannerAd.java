/*
 * Shows a web page as a banner. For a ThirdWebItem with a non-empty link, loadAd may strip the
 * night-mode fragment, then inflates an AdWebView layout, replaces the container's children with
 * it and loads the link. The web view's callbacks then report either success, as onADReceive with
 * null data, or no ad, as code 15. A null item or an item of another type gets no callback at all.
 */
package com.zaldarel.ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.ads.R;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.ThirdWebItem;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.view.AdWebView;

public class WebBannerAd extends BannerAdapter {

    /**
     * Removed from links when the adapter is not in night mode, matched only as this exact
     * substring.
     */
    private final static String NIGHT_MODE_TAG = "&mode=night";

    public WebBannerAd(AdItem mAdItem, ADConfig adConfig) {
        super(mAdItem, adConfig);
    }

    @Override
    public void loadAd(final Context context, ViewGroup parentLayout, final BannerADListener listener) {

        // Items that are not web items fall through silently and leave the listener uncalled.
        if (mAdItem != null && mAdItem instanceof ThirdWebItem) {

            final ThirdWebItem webItem = (ThirdWebItem) mAdItem;
            if (TextUtils.isEmpty(webItem.webLink)) {
                if (listener != null) {
                    listener.onNoAD(15);
                }
                return;
            }

            if (!isNightMode && webItem.webLink.contains(NIGHT_MODE_TAG)) {
                // The item's link is rewritten in place, so the stripped URL stays on the AdItem
                // for later loads.
                webItem.webLink = webItem.webLink.replace(NIGHT_MODE_TAG, "");
            }

            ADLog.d("加载web广告：" + webItem.webLink);

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.ad_web_view, null);
            AdWebView viewById = (AdWebView) view.findViewById(R.id.adWebView);

            // Clearing the container first leaves the web view as its only child.
            if (parentLayout.getChildCount() > 0) {
                parentLayout.removeAllViews();
            }
            parentLayout.addView(view);

            viewById.setWebViewListener(new AdWebView.WebViewListener() {
                @Override
                public void onAdLoaded() {
                    ADLog.d("加载Web广告成功");

                    if (listener != null) {
                        // A web banner has no native data, so null is passed.
                        listener.onADReceive(null, false);
                    }
                }

                @Override
                public void onNoAd() {
                    ADLog.d("无Web广告");
                    if (listener != null) {
                        listener.onNoAD(15);
                    }
                }
            });
            viewById.loadPage(webItem.webLink);
        }
    }
}
