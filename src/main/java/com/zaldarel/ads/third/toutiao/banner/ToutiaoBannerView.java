/*
 * Requests one banner ad as soon as it is constructed and puts the banner's view into the given
 * parent layout. The constructor builds an AdSlot sized from the item's maxwidth and screen_ratio.
 * It then asks the manager stored by ToutiaoInitiator for a banner, so that initiator must have
 * been set up first. The callback either reports onNoAD, or replaces the parent's children with
 * the banner, adds a caption and calls onADReceive. The on-screen height is worked out separately
 * from the screen width, not from the requested size.
 */
package com.zaldarel.ads.third.toutiao.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.internal.bean.data.ThirdSdkItem;
import com.zaldarel.ads.internal.log.ADLog;
import com.zaldarel.ads.internal.utils.AdUtil;
import com.zaldarel.ads.internal.utils.ViewUtil;
import com.zaldarel.ads.third.toutiao.ToutiaoInitiator;

/**
 * 今日头条广告
 */
public class ToutiaoBannerView implements View.OnClickListener{

    Context mContext;

    ThirdSdkItem mAdItem;

    ViewGroup mParentLayout;

    BannerADListener mListener;

    public ToutiaoBannerView(ThirdSdkItem adItem, Context context, ViewGroup parentLayout, BannerADListener listener) {
        mContext = context;
        mParentLayout = parentLayout;
        mListener = listener;
        mAdItem = adItem;

        // A zero maxwidth falls back to 600. The height follows the item's ratio: 600 wide with
        // screen_ratio 0.25 gives 150.
        int maxWidth = mAdItem.maxwidth == 0 ? 600 : mAdItem.maxwidth;
        int maxHeight = (int)(mAdItem.screen_ratio * maxWidth);
        ADLog.d("头条Banner广告的最大尺寸，maxWidth=" + maxWidth + " maxHeight=" + maxHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adItem.pid)
                .setImageAcceptedSize(maxWidth, maxHeight)
                .setAdCount(1)
                .build();

        ToutiaoInitiator
                .getInstance()
                .createAdNative(context)
                .loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ADLog.d("头条Banner广告加载失败，错误码=" + code + " 错误消息=" + message);
                        // The SDK's error code is passed through, while the two empty-result cases
                        // below report 0.
                        mListener.onNoAD(code);
                    }
                    @Override
                    public void onBannerAdLoad(TTBannerAd banner) {
                        if (banner == null){
                            mListener.onNoAD(0);
                            ADLog.d("头条Banner广告 为空");
                            return;
                        }
                        View bannerView = banner.getBannerView();
                        if (bannerView == null) {
                            mListener.onNoAD(0);
                            ADLog.d("头条Banner广告中的bannerView 为空");
                            return;
                        }
                        //添加到容器
                        mParentLayout.removeAllViews();
                        mParentLayout.addView(bannerView, getBannerLayoutParams());
                        AdUtil.addAdCaption(mContext, mParentLayout);
                        // Sent only after the view and caption are in place, with null as the data
                        // argument.
                        mListener.onADReceive(null, false);

                        //设置下载监听
                        if (banner.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            bindDownloadListener(banner);
                        }
                    }
                });
    }

    private void bindDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * 創建LayoutParams;
     */
    private RelativeLayout.LayoutParams getBannerLayoutParams() {
        // A zero height falls back to 60dp. That happens when screen_ratio or SCREEN_WIDTH is 0,
        // or when their product is below 1. The banner fills the parent's width and is centred in
        // it.
        int height = getBannerHeight();
        if (height == 0) {
            height = ViewUtil.dip2px(60);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * 计算Banner高度:屏幕宽度乘上高宽比
     */
    private int getBannerHeight() {
        // The product is truncated: ratio 0.25 on a 1080-pixel-wide screen gives 270. The maxwidth
        // used for the request plays no part here.
        return (int) (mAdItem.screen_ratio * ViewUtil.SCREEN_WIDTH);
    }

    /**
     * Empty, and nothing in this class registers it on a view.
     */
    @Override
    public void onClick(View v) {

    }
}
