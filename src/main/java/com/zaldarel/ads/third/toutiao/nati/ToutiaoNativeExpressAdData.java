/*
 * Wraps one TTNativeExpressAd, an ad the SDK draws itself. For that reason the text, picture and
 * icon getters return null, and callers use getView or render instead. render installs an
 * interaction listener and then starts rendering. On success, the listener replaces the
 * container's children with the rendered view and resizes the container. Width and height are read
 * from the ad's view, so they are 0 before it is laid out and when no ad is wrapped.
 */
package com.zaldarel.ads.third.toutiao.nati;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zaldarel.ads.third.ThirdSdkNativeAdData;

import java.util.List;

/**
 * 头条广告Wrapper
 */

public class ToutiaoNativeExpressAdData extends ThirdSdkNativeAdData {

    TTNativeExpressAd ttFeedAd;
    public int type=0;
    public int videoId;
    public int ImgId;
    public ToutiaoNativeExpressAdData() {

    }

    public ToutiaoNativeExpressAdData(TTNativeExpressAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }
    /**
     * Returns null for a wrapper built with the no-argument constructor, such as the banner
     * placeholder that the loader pools.
     */
    public View getView(){
        if(ttFeedAd != null){
            return ttFeedAd.getExpressAdView();
        }
        return null;
    }

    /**
     * The listener is set before render() is called so that the render callbacks reach it.
     * viewGroup must already have layout params, because the success callback reads and rewrites
     * them.
     */
    public void render(final ViewGroup viewGroup, final int viewgroupWidth, final Context context, final double ratio ) {
        Log.d("1111","render:viewgroup0");
        ttFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("1111","onRenderFail"+code+msg);
            }
            //渲染成功回调
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first leaves only the freshly rendered view in the container.
                viewGroup.removeAllViews();
                viewGroup.addView(view);
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                int viewgroupHeight = (int) (layoutParams.width / ratio);
                if (viewgroupHeight < viewGroup.getMeasuredHeight()) {
                    viewGroup.getMeasuredHeight();
                }
                // The final size is the caller's width and a fixed 319dp height, whatever the
                // ratio or the reported render size; at density 3.0 that height is 957 pixels.
                layoutParams.width = viewgroupWidth;
                layoutParams.height = dpToPx(319, context);
                viewGroup.setLayoutParams(layoutParams);
            }

        });
        ttFeedAd.render();
    }
    public static int dpToPx(int dp, Context context) {
        // Converts with the context's display metrics and truncates the result: 319dp at density
        // 2.75 is 877.25, which gives 877.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
    public TTNativeExpressAd getfeedad() {
        return ttFeedAd;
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
    public String getPic() {
        return null;
    }

    @Override
    public String getMovie() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int getActionType() {
        // 下载类广告返回2，其余返回1
        if (ttFeedAd == null || ttFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public String getIcon() {
        return null;
    }

    public View getVideo()
    {
        return ttFeedAd.getExpressAdView();
    }

    @Override
    public List<String> getMultiPicUrls() {
        return null;
    }

    @Override
    public int getWidth() {
        try {
            // Any exception, including a missing ad, yields 0. A view that has not been laid out
            // yet also reports 0.
            int width = ttFeedAd.getExpressAdView().getWidth();
            return width;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        try {

            int height = ttFeedAd.getExpressAdView().getHeight();
            return height;

        } catch (Exception e) {
            return 0;
        }
    }

}
