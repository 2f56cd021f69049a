// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk): one image of a feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();

    int getWidth();

    int getHeight();
}
