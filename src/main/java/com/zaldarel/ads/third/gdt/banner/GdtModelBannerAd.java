/*
 * Shows a GDT template (express) banner. loadAd asks for one NativeExpressAD, full width and auto
 * height, and registers this object for all of the SDK's callbacks. In onADLoaded, the first view
 * returned replaces whatever is in the layout saved by the most recent loadAd, and is rendered
 * only after it has been attached. onNoAD passes the SDK error code on to the saved listener, and
 * onADClosed destroys the view and empties the layout. Because the layout and listener are held in
 * fields, a later loadAd also redirects the results of an earlier request that is still pending.
 */
package com.zaldarel.ads.third.gdt.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.zaldarel.ads.banner.BannerADListener;
import com.zaldarel.ads.banner.BannerAdapter;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.bean.data.ThirdSdkItem;
import com.zaldarel.ads.internal.log.ADLog;

import java.util.List;

public class GdtModelBannerAd extends BannerAdapter implements NativeExpressAD.NativeExpressADListener {
    /**
     * The number of ads asked for in each request; onADLoaded uses only the first one returned.
     */
    private static final int LOAD_AD_COUNT = 1;
    private ViewGroup mParentLayout;
    private BannerADListener mAdListener;
    /**
     * The ad view now on screen, which is destroyed before a new one takes its place, so this
     * object holds at most one.
     */
    private NativeExpressADView nativeExpressADView;
    private ThirdSdkItem mThirdSdkItem;


    public GdtModelBannerAd(AdItem item, ADConfig adConfig) {
        super(item, adConfig);
        // The cast means the item must be a ThirdSdkItem, otherwise construction throws
        // ClassCastException.
        mThirdSdkItem= (ThirdSdkItem) item;
    }

    @Override
    public void loadAd(Context context, ViewGroup parentLayout, BannerADListener listener) {
        this.mParentLayout = parentLayout;
        this.mAdListener = listener;
        // Passing this as the listener routes the load, render, exposure and close callbacks to
        // the methods below.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, getAdSize(),
                mThirdSdkItem.aid,mThirdSdkItem.pid, this);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0) // WIFI 环境下可自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build();
        nativeExpressAD.setVideoOption(videoOption);


        // 设置H5落地页是否用内置浏览器打开
        // BrowserType.Default 为默认方式，可能使用内置，可能用外部浏览器，具体取决于用户机型
        // BrowserType.Sys 使用系统浏览器
        // BrowserType.Inner 使用内置浏览器
        nativeExpressAD.setBrowserType(BrowserType.Sys);
        nativeExpressAD.loadAD(LOAD_AD_COUNT);
    }

    // 宽度占满，高度自适应
    private ADSize getAdSize() {
        // These are the same values as Android's MATCH_PARENT and WRAP_CONTENT.
        return new ADSize(-1, -2);
    }

    @Override
    public void onNoAD(AdError adError) {
        ADLog.d("GdtModelBannerAd无广告:" + adError.getErrorMsg());
        if (mAdListener != null) {
            mAdListener.onNoAD(adError.getErrorCode());
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
        // An empty result is only logged, and the listener hears nothing in this case.
        if (nativeExpressADViewList == null || nativeExpressADViewList.size() == 0) {
            ADLog.d("GdtModelBannerAd无广告");
            return;
        }

        if (mParentLayout == null) {
            ADLog.d("GdtModelBannerAd mParentLayout为null");
            return;
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // Existing children are removed so that the new ad is the layout's only child.
        if (mParentLayout.getChildCount() > 0) {
            mParentLayout.removeAllViews();
        }
        nativeExpressADView = nativeExpressADViewList.get(0);

        // 保证 nativeExpressADView.render() 调用前，广告 view 已经添加到广告容器中
        mParentLayout.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        ADLog.d("GdtModelBannerAd渲染成功");
    }

    /**
     * A render failure is not passed on to the listener.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        ADLog.d("GdtModelBannerAd曝光成功");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // The parameter shadows the field, so the view destroyed is the one the SDK reports as
        // closed.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (mParentLayout != null) {
            mParentLayout.removeAllViews();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }
}
