// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk): a feed ad; the stand-in never delivers any.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    View getAdView();
}
