/*
 * Shows the single URL from the "URL" extra in a BaseWebView with back, forward, refresh and close
 * buttons. openUrl launches it. onCreate sets up the views, web settings and a client that drives
 * the window's progress bar and title. The lifecycle methods start and stop cookie sync and pause,
 * resume and finally destroy the web view. finish clears the decor view before closing.
 */
package com.cmcm.orion.picks.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcm.orion.adsdk.ResourceIds;

/**
 * Activity that shows a URL in a web view.
 */
public class PicksBrowser extends Activity implements View.OnClickListener {

    private LinearLayout panel;
    private BaseWebView webView;

    private ImageView backButton;

    private ImageView forwardButton;

    private ImageView closeButton;

    private ImageView refreshButton;

    @NonNull
    public final ImageView getBackButton() {
        return backButton;
    }

    @NonNull
    public final ImageView getForwardButton() {
        return forwardButton;
    }

    @NonNull
    public final WebView getWebView() {
        return webView;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-Activity context such as a service
     * or the application context.
     */
    public static void openUrl(Context context, String url) {

        Intent intent = new Intent(context, PicksBrowser.class);
        intent.putExtra("URL", url);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setResult(RESULT_OK);

        // Window features must be requested before setContentView or the window throws; this
        // enables the title-bar progress indicator.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);
        setContentView(ResourceIds.layout.cm_picks_browser);
        panel = (LinearLayout) findViewById(ResourceIds.id.panel_ll);
        backButton = (ImageView) findViewById(ResourceIds.id.browser_back);
        forwardButton = (ImageView) findViewById(ResourceIds.id.browser_forward);
        closeButton = (ImageView) findViewById(ResourceIds.id.browser_close);
        refreshButton = (ImageView) findViewById(ResourceIds.id.browser_refresh);

        panel.setBackgroundDrawable(getResources().getDrawable(
                ResourceIds.drawable.browser_background));
        backButton.setImageDrawable(getResources().getDrawable(
                ResourceIds.drawable.browser_left_arrow));
        forwardButton.setImageDrawable(getResources().getDrawable(
                ResourceIds.drawable.browser_right_arrow));
        closeButton.setImageDrawable(getResources().getDrawable(
                ResourceIds.drawable.browser_close));
        refreshButton.setImageDrawable(getResources().getDrawable(
                ResourceIds.drawable.browser_refresh));

        webView = (BaseWebView) findViewById(ResourceIds.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("URL");
        webView.loadUrl(url);
        webView.setWebViewClient(new BrowserWebViewClient(this));

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Activities and WebViews measure progress with different scales.
                // The progress meter will automatically disappear when we reach 100%
                PicksBrowser.this.setProgress(progress * 1000);
                // The window's progress runs to 10000, so the page's 0 to 100 is multiplied by
                // 1000; for example 50 becomes 5000. At 100 the page title is copied to the
                // activity title.
                if (progress >= 100) {
                    setTitle(view.getTitle());
                }
            }

            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });

        styleButton(backButton);
        styleButton(forwardButton);
        styleButton(refreshButton);
        styleButton(closeButton);

        // The CookieSyncManager instance must exist before onResume and onPause call getInstance,
        // and onCreate always runs before them.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    /**
     * Clears the background and sends clicks to onClick; a button absent from the layout is
     * skipped.
     */
    private void styleButton(ImageView button) {
        if (null != button) {
            button.setBackgroundColor(0);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by hash code. Back and forward do nothing when the history has no
        // entry in that direction.
        int hashCode = view.hashCode();
        if (backButton.hashCode() == hashCode) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (forwardButton.hashCode() == hashCode) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (refreshButton.hashCode() == hashCode) {
            webView.reload();
        } else if (closeButton.hashCode() == hashCode) {
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
        WebView wv = webView;
        // Loading is stopped and the page blanked only when the activity is closing, so a page
        // that is merely paused keeps its content.
        if (isFinishing()) {
            wv.stopLoading();
            wv.loadUrl("");
        }
        // Before API 11 WebView.onPause is not public, so it is called by reflection and any
        // failure is ignored.
        if (Build.VERSION.SDK_INT >= 11) {
            wv.onPause();
        } else {
            try {
                ReflectionUtils.invoke(wv, "onPause");
            } catch (Exception e) {
                ;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
        // Same split as onPause, for onResume.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        } else {
            try {
                ReflectionUtils.invoke(webView, "onResume");
            } catch (Exception e) {
                ;
            }
        }
    }

    @Override
    public void finish() {
        // Removing every view from the decor view detaches the web view before the activity
        // closes.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed after super.onDestroy, and the field is cleared so the
        // destroyed view is no longer referenced.
        super.onDestroy();
        webView.destroy();
        webView = null;
    }
}
