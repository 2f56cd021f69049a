// Stand-in for XG push (com.tencent.android.tpush): a clicked notification, with the custom content it was sent with.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String customContent;

    XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    /** The notification's custom key-value content as a JSON text. */
    public String getCustomContent() {
        return customContent;
    }
}
