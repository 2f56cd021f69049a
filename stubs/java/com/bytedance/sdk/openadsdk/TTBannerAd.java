// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk): a loaded banner ad; the stand-in never delivers any.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {
    View getBannerView();

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);
}
