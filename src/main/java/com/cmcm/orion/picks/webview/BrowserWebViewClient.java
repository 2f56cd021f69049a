package com.cmcm.orion.picks.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * Page loading of the ad browser: web pages open in it; other addresses (app store, phone, ...)
 * go to the app that handles them. The back and forward buttons are enabled when there is a page
 * to go to.
 */
public class BrowserWebViewClient extends WebViewClient {

    private final PicksBrowser browser;

    public BrowserWebViewClient(PicksBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            browser.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the device opens this address; the page stays as it is.
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        updateButtons(view);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        updateButtons(view);
    }

    private void updateButtons(WebView view) {
        setEnabled(browser.getBackButton(), view.canGoBack());
        setEnabled(browser.getForwardButton(), view.canGoForward());
    }

    private static void setEnabled(ImageView button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }
}
