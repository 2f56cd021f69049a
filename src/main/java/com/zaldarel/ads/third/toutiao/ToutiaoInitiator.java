/*
 * Starts the TTAdSdk for the process and keeps its ad manager in static fields that the other ad
 * classes read through getInstance. applicationInit(Context, String) first stores the id, context
 * and manager, then calls doInit only while the static sInit flag is false. The flag is checked
 * again under a lock on the class before doInit runs. getInstance returns whatever manager was
 * stored, so it gives null until that overload has run.
 */
package com.zaldarel.ads.third.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zaldarel.ads.Initiator;

public class ToutiaoInitiator implements Initiator{

    private static Context mContext;

    private static String appId;

    private static TTAdManager ttAdManager;

    private static boolean sInit;

    /**
     * Does nothing, so only the two-argument overload stores the id and starts the SDK.
     */
    @Deprecated
    @Override
    public void applicationInit(Context context) {

    }

    @Override
    public void applicationInit(Context context, String id) {
        // These are assigned on every call, even after setup, and doInit reads appId and mContext,
        // so they must be set before it runs.
        this.appId = id;
        ttAdManager = TTAdSdk.getAdManager();
        mContext = context;
        if (!sInit) {
            synchronized (ToutiaoInitiator.class) {
                if (!sInit) {
                    doInit();
                    sInit = true;
                }
            }
        }
    }

    public static TTAdManager getInstance() {
        return ttAdManager;
    }

    /**
     * Reads the static appId and mContext, so it depends on applicationInit having assigned them
     * first.
     */
    private static void doInit() {
        TTAdSdk.init(mContext, new TTAdConfig.Builder()
                .appId(appId)
                .allowShowNotify(true)
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowPageWhenScreenLock(false)
                .supportMultiProcess(true)
                .appName("示例应用")
                .useTextureView(true) //使用TextureView控件播放视频
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI)
                .build());
    }
}
