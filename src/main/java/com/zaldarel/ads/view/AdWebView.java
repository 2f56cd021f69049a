/*
 * A WebView with JavaScript enabled whose client turns the outcome of a page load into one of two
 * listener calls. A pageFailed flag, reset by loadPage, stops a failed load from also reporting
 * success when the page finishes.
 */
package com.zaldarel.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of a web banner: loads the banner page and tells its listener whether it loaded.
 */
public class AdWebView extends WebView {

    private WebViewListener webViewListener;
    private boolean pageFailed;

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Reached for main-page errors on every API level.
                pageFailed = true;
                // The listener may be set after construction; events before that are dropped.
                if (webViewListener != null) {
                    webViewListener.onNoAd();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageFailed && webViewListener != null) {
                    webViewListener.onAdLoaded();
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    /** Loads the page; the listener hears onAdLoaded when it finished, onNoAd when it failed. */
    public void loadPage(String url) {
        pageFailed = false;
        // A load started with loadUrl directly skips this reset, so a failure flag left by an
        // earlier page would remain.
        loadUrl(url);
    }

    public interface WebViewListener {
        void onAdLoaded();

        void onNoAd();
    }
}
