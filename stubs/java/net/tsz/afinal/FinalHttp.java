// Stand-in for afinal (net.tsz.afinal): HTTP client doing form posts and file downloads with HttpURLConnection.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Each request runs on a background thread; every callback is posted to the main looper.
 */
public class FinalHttp {
    static final String STOPPED_MESSAGE = "user stop download thread";

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int BUFFER_SIZE = 8192;
    private static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * Failed requests are never retried in this stub, while afinal's client retries them through
     * its retry handler.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "FinalHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static Handler mainHandler;

    /** Posts the params as an url-encoded form; the body of a 2xx answer goes to onSuccess. */
    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(url);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // The params always go out as an url-encoded form here, while afinal's client
                    // sends a multipart body when files have been added to the params.
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=UTF-8");
                    byte[] body = (params == null ? "" : params.toString()).getBytes("UTF-8");
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(body);
                    } finally {
                        out.close();
                    }
                    final int code = connection.getResponseCode();
                    boolean ok = code >= 200 && code < 300;
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    final String text = in == null ? "" : readText(in);
                    if (ok) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(text);
                            }
                        });
                    } else {
                        reportFailure(callBack, new IOException("HTTP " + code), code,
                                text.isEmpty() ? "HTTP " + code : text, null);
                    }
                } catch (IOException | RuntimeException e) {
                    reportFailure(callBack, e, 0, String.valueOf(e.getMessage()), null);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /** Sends the params as the query of a GET; the body of a 2xx answer goes to onSuccess. */
    public void get(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    String query = params == null ? "" : params.toString();
                    String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                    connection = open(target);
                    final int code = connection.getResponseCode();
                    boolean ok = code >= 200 && code < 300;
                    InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                    final String text = in == null ? "" : readText(in);
                    if (ok) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(text);
                            }
                        });
                    } else {
                        reportFailure(callBack, new IOException("HTTP " + code), code,
                                text.isEmpty() ? "HTTP " + code : text, null);
                    }
                } catch (IOException | RuntimeException e) {
                    reportFailure(callBack, e, 0, String.valueOf(e.getMessage()), null);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Downloads url into target. With isResume a partly downloaded target is continued with a
     * Range request (appended when the server answers 206, rewritten otherwise).
     */
    public HttpHandler download(final String url, final String target, final boolean isResume,
                                final AjaxCallBack<File> callBack) {
        final HttpHandler handler = new HttpHandler();
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (!handler.isStopped()) {
                    callBack.onStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(url, new File(target), isResume, callBack, handler);
            }
        });
        return handler;
    }

    private void runDownload(String url, final File file, boolean isResume,
                             final AjaxCallBack<File> callBack, final HttpHandler handler) {
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = isResume && file.isFile() ? file.length() : 0;
            connection = open(url);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && existing > 0) {
                // The range starts at the end: the file is already complete.
                deliverSuccess(callBack, handler, file, existing, existing);
                return;
            }
            if (code < 200 || code >= 300) {
                reportFailure(callBack, new IOException("HTTP " + code), code, "HTTP " + code, handler);
                return;
            }
            boolean append = code == 206 && existing > 0;
            long current = append ? existing : 0;
            long length = connection.getContentLength();
            long total = length < 0 ? -1 : current + length;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            long lastReport = 0;
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (handler.isStopped()) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postLoading(callBack, handler, total < 0 ? current : total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (handler.isStopped()) {
                reportStopped(callBack);
                return;
            }
            deliverSuccess(callBack, handler, file, total < 0 ? current : total, current);
        } catch (IOException | RuntimeException e) {
            if (handler.isStopped()) {
                reportStopped(callBack);
            } else {
                reportFailure(callBack, e, 0, String.valueOf(e.getMessage()), handler);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliverSuccess(final AjaxCallBack<File> callBack, final HttpHandler handler,
                                final File file, long total, long current) {
        postLoading(callBack, handler, total, current);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (!handler.isStopped()) {
                    callBack.onSuccess(file);
                } else {
                    callBack.onFailure(new CancellationException(STOPPED_MESSAGE), 0, STOPPED_MESSAGE);
                }
            }
        });
    }

    private void postLoading(final AjaxCallBack<File> callBack, final HttpHandler handler,
                             final long total, final long current) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (!handler.isStopped()) {
                    callBack.onLoading(total, current);
                }
            }
        });
    }

    private void reportStopped(AjaxCallBack<?> callBack) {
        reportFailure(callBack, new CancellationException(STOPPED_MESSAGE), 0, STOPPED_MESSAGE, null);
    }

    private void reportFailure(final AjaxCallBack<?> callBack, final Throwable error,
                               final int errorNo, final String message, final HttpHandler handler) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (handler != null && handler.isStopped()) {
                    callBack.onFailure(new CancellationException(STOPPED_MESSAGE), 0, STOPPED_MESSAGE);
                } else {
                    callBack.onFailure(error, errorNo, message);
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static synchronized void postToMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
