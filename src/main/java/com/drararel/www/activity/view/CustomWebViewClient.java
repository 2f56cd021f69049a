/*
 * WebView calls shouldOverrideUrlLoading for each navigation. This class always returns true
 * there, so the WebView never loads a url by itself and every case is decided here. The two page
 * callbacks run the default behaviour first and then pass the url to the activity given at
 * construction.
 */
package com.drararel.www.activity.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drararel.www.activity.TaobaoActivity;

/**
 * Keeps web links of the shopping page inside its WebView, sends other schemes (e.g. a shop
 * app's own links) to the app that handles them, and tells the page controller when a page
 * starts and finishes loading.
 */
public class CustomWebViewClient extends WebViewClient {

    private final TaobaoActivity page;

    public CustomWebViewClient(TaobaoActivity page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Web links are loaded into the same view by hand. Only these two lowercase prefixes
        // count, because the match is case-sensitive.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the start work from any context the WebView was built with, including
            // one that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this link; the page stays where it is.
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        page.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        page.onPageFinished(url);
    }
}
