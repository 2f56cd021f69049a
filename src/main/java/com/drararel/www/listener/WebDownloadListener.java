/*
 * Turns each download that a page starts into an ACTION_VIEW intent for its url, started from the
 * held activity. If no installed app takes the intent, a short toast appears instead, and the page
 * itself never fetches the file.
 */
package com.drararel.www.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * Hands a download that a page of the in-app browser starts to the system (the browser or the
 * download manager that takes the url), instead of loading the file into the page.
 */
public class WebDownloadListener implements DownloadListener {

    private final Activity activity;

    public WebDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        try {
            // Only the url is used; the user agent, content disposition, mime type and length are
            // ignored.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可以下载的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
