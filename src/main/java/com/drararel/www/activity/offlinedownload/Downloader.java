/*
 * Downloads the offline content on one background thread, making one list request for each TYPE in
 * declaration order. Each answer is written to OffLineDownloadHelper, and its post count is added
 * to a running total saved in DownloadCountStore. The helper's state is set to downloading at the
 * start, to not downloaded on a pause or a lost network, and to downloaded at the end. Every
 * listener call is posted to the main thread with the total at that point.
 */
package com.drararel.www.activity.offlinedownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drararel.www.db.DownloadCountStore;
import com.drararel.www.util.JsonUtils;
import com.drararel.www.util.NetWorkUtil;
import com.drararel.www.util.SisterUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads the posts of the offline tabs (hot, then new) one list request each and keeps every
 * answer with OffLineDownloadHelper. The number of posts kept goes to DownloadCountStore. The
 * listener hears each tab and the end on the main thread.
 */
public class Downloader {

    /** Progress of a download, on the main thread; total is the number of posts kept so far. */
    public interface Listener {
        void onTypeDownloaded(OffLineReadFragmentActivity.TYPE type, int total);

        void onFinished(int total);

        void onNetworkDisabled(int total);

        void onPaused(int total);
    }

    private static final String LIST_URL = "http://api.contentapp.example/api/api_open.php";
    /**
     * Each type is fetched as a single request of up to 50 posts, with no paging.
     */
    private static final String PAGE_SIZE = "50";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because pause and release set the flag on another thread while the loop reads it.
     */
    private volatile boolean stopped;
    private Thread thread;

    /** Starts a download unless one runs already. */
    public synchronized void start(final Context context, final Listener listener) {
        // While a download runs, a second start is ignored, and its listener is never called.
        if (thread != null && thread.isAlive()) {
            return;
        }
        stopped = false;
        thread = new Thread() {
            @Override
            public void run() {
                // Uses the application context, so the thread holds no activity.
                download(context.getApplicationContext(), listener);
            }
        };
        thread.start();
    }

    private void download(Context context, final Listener listener) {
        OffLineDownloadHelper.setState(OffLineDownloadHelper.STATE_DOWNLOADING);
        int total = 0;
        for (final OffLineReadFragmentActivity.TYPE type : OffLineReadFragmentActivity.TYPE.values()) {
            // The flag is checked only before each type's request. A pause during the last request
            // therefore ends in onFinished rather than onPaused.
            if (stopped) {
                OffLineDownloadHelper.setState(OffLineDownloadHelper.STATE_NOT_DOWNLOADED);
                final int paused = total;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPaused(paused);
                    }
                });
                return;
            }
            // With no network the answer is "", which takes the same path as an empty answer from
            // the server.
            String answer = SisterUtil.isNetworkAvailable(context)
                    ? NetWorkUtil.getInstance().requestData(context, LIST_URL, "get", paramsOf(type)) : "";
            if (answer == null || answer.length() == 0) {
                OffLineDownloadHelper.setState(OffLineDownloadHelper.STATE_NOT_DOWNLOADED);
                final int kept = total;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNetworkDisabled(kept);
                    }
                });
                return;
            }
            try {
                OffLineDownloadHelper.write(type, answer);
            } catch (IOException e) {
                // If the write fails, that type is skipped: it is neither counted nor reported,
                // and the loop moves on.
                continue;
            }
            // For example, 50 hot posts and then 50 new posts save 50 and then 100.
            total += JsonUtils.parseTagsDetail(answer).size();
            DownloadCountStore.getInstance(context).setCount(total);
            // The total is copied into a final local because the posted Runnable cannot read the
            // changing loop variable.
            final int sofar = total;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTypeDownloaded(type, sofar);
                }
            });
        }
        OffLineDownloadHelper.setState(OffLineDownloadHelper.STATE_DOWNLOADED);
        final int finished = total;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished(finished);
            }
        });
    }

    /** The list request of a tab: the hot posts of the week, or the newest ones. */
    private static ArrayList<NameValuePair> paramsOf(OffLineReadFragmentActivity.TYPE type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("c", "data"));
        params.add(new BasicNameValuePair("a", "list"));
        params.add(new BasicNameValuePair("type", "10"));
        params.add(new BasicNameValuePair("per", PAGE_SIZE));
        params.add(new BasicNameValuePair("maxid", ""));
        // Only the hot type adds the week and favorite order. Every other type gets the plain
        // newest list.
        if (type == OffLineReadFragmentActivity.TYPE.HOT) {
            params.add(new BasicNameValuePair("time", "week"));
            params.add(new BasicNameValuePair("order", "favorite"));
        }
        return params;
    }

    /** Stops a running download after the tab it is at; the listener hears onPaused. */
    public void pause() {
        stopped = true;
    }

    /** Stops a running download; called when no one is bound to the service any more. */
    public void release() {
        stopped = true;
    }
}
