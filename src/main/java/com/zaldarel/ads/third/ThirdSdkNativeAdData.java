/*
 * Base for third-party SDK native ad data, reporting resource type "image" and action type 2.
 */
package com.zaldarel.ads.third;

import com.zaldarel.ads.nati.NativeAdData;

public abstract class ThirdSdkNativeAdData extends NativeAdData {
    //屏幕宽高比例
    public double screenRatio;

    @Override
    public String getResType() {
        return "image";
    }

    @Override
    public int getActionType() {
        return 2;
    }
}
