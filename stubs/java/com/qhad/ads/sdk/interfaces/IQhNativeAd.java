// Stand-in for the 360 ads SDK (com.qhad): one native ad; the stand-in never delivers any.
package com.qhad.ads.sdk.interfaces;

import org.json.JSONObject;

public interface IQhNativeAd {
    JSONObject getContent();

    void onAdShowed();

    void onAdClicked();
}
