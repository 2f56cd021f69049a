/*
 * Single callback fired when a third-party native ad is closed.
 */
package com.zaldarel.ads.nati.loader;

/**
 * 第三方广告监听
 */
public interface NativeThirdAdListener {

    void onAdClosed();
}
