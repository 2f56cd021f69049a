// Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk): constants the callers pass or compare.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 2;

    private TTAdConstant() {
    }
}
