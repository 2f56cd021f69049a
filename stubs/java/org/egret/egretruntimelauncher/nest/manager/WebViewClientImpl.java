// Stand-in for the Egret runtime launcher's WebViewClientImpl (org.egret.egretruntimelauncher.nest.manager): a WebViewClient for the launcher's web dialogs.
package org.egret.egretruntimelauncher.nest.manager;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps page navigation inside the WebView. An UrlListener, when given, sees each URL first and
 * may take it over by returning true.
 */
public class WebViewClientImpl extends WebViewClient {

    public interface UrlListener {
        boolean onUrl(WebView view, String url);
    }

    private final UrlListener urlListener;

    public WebViewClientImpl(Context context, UrlListener urlListener) {
        this.urlListener = urlListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return urlListener != null && urlListener.onUrl(view, url);
    }
}
