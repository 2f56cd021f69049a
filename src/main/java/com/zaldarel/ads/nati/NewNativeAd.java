/*
 * Native feed ad loader built on BaseAd. The constructor fills the inherited activity, request and
 * main-thread handler fields, and loadAd uses that request to ask for ads by code. parseAdData
 * copies the placement parameters from a response's config into the four int fields, which start
 * at 0 until a config arrives.
 */
package com.zaldarel.ads.nati;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zaldarel.ads.AdRequest;
import com.zaldarel.ads.BaseAd;
import com.zaldarel.ads.internal.bean.ResponseBody;
import com.zaldarel.ads.internal.bean.data.ADConfig;
import com.zaldarel.ads.internal.exception.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewNativeAd extends BaseAd {
    /**
     * Placement parameters from ADConfig params; each stays 0 until parseAdData receives a
     * non-null config.
     */
    private int stepinc = 0;
    private int interval = 0;
    private int repeat = 0;
    private int first = 0;
    //广告数据池list，用来保存请求的广告item
    private List<NativeAdRef> adList;
    private Map<String,String> adIndexMap;

    public NewNativeAd(Activity mActivity) {
        this.mActivity = mActivity;
        adRequest = new AdRequest();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void loadAd(String code){
        adRequest.loadAd(code, new AdRequest.AdRequestListener() {
            @Override
            public void loadSuccess(ResponseBody ad) {

            }

            @Override
            public void loadFailure(ErrorCode errorCode) {

            }
        });
    }

    /**
     * Returns 0 for position 0 and when the ad pool is null or empty.
     */
    public int getAdCount(int pos){
        if(pos == 0) return 0;
        if(adList == null) return 0;
        if(adList.size() == 0) return 0;

        return 0;
    }

    private void parseAdData(ResponseBody body){
        new ArrayList<>();

        ADConfig config;
        // Without a config, the earlier parameter values stay unchanged.
        if(body.config != null){
            config = body.config;
            stepinc = config.params.stepinc;
            interval = config.params.interval;
            first = config.params.first;
            repeat = config.params.repeat;
        }

    }

}
