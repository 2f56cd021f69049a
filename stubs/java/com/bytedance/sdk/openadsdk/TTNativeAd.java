// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk): a self-rendered ad; the stand-in never delivers any.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getInteractionType();

    int getImageMode();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    /** Click and show events of a registered ad view; the app passes it through without overriding anything. */
    interface AdInteractionListener {
    }
}
