package com.drararel.www.activity;

import android.webkit.WebView;

/**
 * Opens a page that the goods screen was asked to show (the "popurl" of its intent) once the
 * shop's start page has loaded, in the same WebView.
 */
public class UrlLoadCallback {

    private final GoodsActivity activity;
    private final String url;

    public UrlLoadCallback(GoodsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /** Called by the web page controller when a page has finished loading. */
    public void onPageLoaded(WebView webView, String loadedUrl) {
        if (activity.isFinishing() || url.equals(loadedUrl)) {
            return;
        }
        webView.loadUrl(url);
    }
}
