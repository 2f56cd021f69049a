package com.drararel.www.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

/**
 * Loads the goods page given to the detail screen: the address is completed off the main thread
 * (a missing scheme becomes http://) and then opened in the screen's WebView. An empty address
 * leaves the page blank and hides the loading bar.
 */
public class DetailLoadTask extends AsyncTask<String, Void, String> {

    private final GoodsDetailActivity activity;

    public DetailLoadTask(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... urls) {
        String url = urls.length > 0 ? urls[0] : null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    protected void onPostExecute(String url) {
        if (activity.isFinishing()) {
            return;
        }
        if (url == null) {
            activity.loadingLayout.setVisibility(View.GONE);
            return;
        }
        activity.webView.loadUrl(url);
    }
}
