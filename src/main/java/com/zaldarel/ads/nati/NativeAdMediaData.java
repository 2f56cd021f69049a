/*
 * Native ad data for media ads, with one fixed resource type string for every subclass.
 */
package com.zaldarel.ads.nati;

public abstract class NativeAdMediaData extends NativeAdData {

    @Override
    public String getResType() {
        return "moive";
    }

}
