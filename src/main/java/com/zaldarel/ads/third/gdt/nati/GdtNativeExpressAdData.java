/*
 * Holds one NativeExpressADView and puts it on screen. showAdView replaces whatever the container
 * holds with this view, asks the view to render, and then attaches a media listener that only logs
 * video page open and close. The descriptive getters return null or 0 throughout, so this type
 * carries no title, image or size data of its own and is shown only through showAdView.
 */
package com.zaldarel.ads.third.gdt.nati;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zaldarel.ads.third.ThirdSdkNativeAdData;

import java.util.List;

public class GdtNativeExpressAdData extends ThirdSdkNativeAdData {
    /**
     * Set by the constructor or the setter, and read by showAdView and by the loader's close
     * handling; it must be non-null before showAdView runs.
     */
    private NativeExpressADView nativeExpressADView;

    public GdtNativeExpressAdData(NativeExpressADView mNativeExpressAD) {
        this.nativeExpressADView = mNativeExpressAD;
    }

    public NativeExpressADView getNativeExpressADView() {
        return nativeExpressADView;
    }

    public void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }

    /**
     * adContainer must be non-null. Clearing existing children first means the container ends up
     * holding this view alone, and a later call with the same container replaces the previous ad.
     */
    public void showAdView(ViewGroup adContainer){
        // 展示广告
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        adContainer.addView(nativeExpressADView);
        nativeExpressADView.render();
        // Each call to showAdView installs a fresh listener after render has been requested; only
        // the video page open and close events are logged, and every other media event is ignored.
        nativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
            @Override
            public void onVideoInit(NativeExpressADView adView) {

            }

            @Override
            public void onVideoLoading(NativeExpressADView adView) {

            }

            @Override
            public void onVideoReady(NativeExpressADView adView, long l) {

            }

            @Override
            public void onVideoStart(NativeExpressADView adView) {

            }

            @Override
            public void onVideoPause(NativeExpressADView adView) {

            }

            @Override
            public void onVideoComplete(NativeExpressADView adView) {

            }

            @Override
            public void onVideoError(NativeExpressADView adView, AdError adError) {

            }

            @Override
            @SuppressLint("LongLogTag")
            public void onVideoPageOpen(NativeExpressADView adView) {
                Log.i("NativeExpressMediaListener", "onVideoPageOpen");
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onVideoPageClose(NativeExpressADView adView) {
                Log.i("NativeExpressMediaListener", "onVideoPageClose");
            }

            @Override
            public void onVideoCached(NativeExpressADView adView) {

            }
        });
    }

    @Override
    public String getMovie() {
        // Every getter from here on returns null or 0, so code that reads ad fields from this type
        // gets nothing to display.
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public String getPic() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }
}
