package com.drararel.www.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the goods pages inside the detail screen's WebView and tells the screen's handler when a
 * page starts and finishes loading.
 */
public class DetailWebViewClient extends WebViewClient {

    private final GoodsDetailActivity activity;

    public DetailWebViewClient(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.handler.sendEmptyMessage(DetailHandler.MSG_PAGE_STARTED);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.handler.sendEmptyMessage(DetailHandler.MSG_PAGE_FINISHED);
    }
}
