/*
 * Fetches a web page on a worker thread and extracts its title for the main thread. analyzeTitle
 * starts a named thread that runs readTitle. readTitle opens the connection, reads a bounded
 * prefix of the body with readAtMost, picks a decoding with findCharset and applies the title
 * pattern. The result, or null on any failure, is posted back through the shared main-looper
 * handler. Each call gets its own thread and connection, so only the immutable patterns and the
 * handler are shared between calls.
 */
package com.drararel.www.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the title of a web page.
 */
public class AnalysisLinkUtil {
    /**
     * Cap on the bytes kept from the body, 262144. The title sits near the top of a page, so the
     * rest of a large page is neither kept nor decoded.
     */
    private static final int MAX_PAGE_BYTES = 256 * 1024;
    /**
     * Non-greedy and DOTALL, so a title spread over several lines still matches and the match ends
     * at the first closing tag. CASE_INSENSITIVE also accepts <TITLE>, and [^>]* skips attributes
     * on the opening tag.
     */
    private static final Pattern TITLE_PATTERN =
            Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Captures the name after charset=, with optional quotes, as in a Content-Type of text/html;
     * charset=gbk or in a meta tag. findCharset uses it both on the header and on the page head.
     */
    private static final Pattern CHARSET_PATTERN =
            Pattern.compile("charset\\s*=\\s*[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);
    /**
     * Bound to the main looper when the class loads, so listener callbacks run on the UI thread
     * whichever thread made the call.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public interface Analysislistener {
        /**
         * Called on the main thread with the page title, or with null when the page could not be
         * read or has no title.
         */
        void onTitleParsed(String title);
    }

    /**
     * Fetches the page on a background thread (connect and read timeouts of timeoutMillis each),
     * takes the text of its first &lt;title&gt; element, unescaped and trimmed, and hands it to
     * the listener on the main thread. Only the first 256 KB of the page are read.
     */
    public static void analyzeTitle(final URL url, final int timeoutMillis, final Analysislistener listener) {
        // With nothing to fetch or nobody to tell, it returns at once, so a null listener never
        // gets a callback.
        if (url == null || listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network work stays off the calling thread. readTitle turns IO and
                // runtime exceptions into null, so the post below still happens after such a
                // failure.
                final String title = readTitle(url, timeoutMillis);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTitleParsed(title);
                    }
                });
            }
        }, "AnalysisLinkUtil").start();
    }

    private static String readTitle(URL url, int timeoutMillis) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setInstanceFollowRedirects(true);
            // Error statuses (4xx and 5xx) return before the body is read, so the title of an
            // error page is never reported.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            // readAtMost closes the stream itself, whether the read succeeds or fails.
            byte[] page = readAtMost(connection.getInputStream(), MAX_PAGE_BYTES);
            // Decoding has to wait until the bytes are in, because a meta charset can only be
            // found inside the body.
            Charset charset = findCharset(connection.getContentType(), page);
            Matcher matcher = TITLE_PATTERN.matcher(new String(page, charset));
            if (!matcher.find()) {
                return null;
            }
            // Html.fromHtml turns entities such as &amp; into characters and drops inner tags. A
            // title of only whitespace trims to empty and is reported as null.
            String title = Html.fromHtml(matcher.group(1)).toString().trim();
            return TextUtils.isEmpty(title) ? null : title;
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            // Runs on every path, including the early returns, so the connection is released once
            // the title is known or the attempt fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The charset from the Content-Type header, else from a meta tag near the top of the page,
     * else UTF-8.
     */
    private static Charset findCharset(String contentType, byte[] page) {
        String declared = null;
        if (contentType != null) {
            Matcher matcher = CHARSET_PATTERN.matcher(contentType);
            if (matcher.find()) {
                declared = matcher.group(1);
            }
        }
        if (declared == null) {
            // Only the first 2048 bytes are searched. They are decoded as ISO-8859-1, which maps
            // each byte to one char, so an ASCII meta tag is found whatever the page's real
            // encoding is.
            String head = new String(page, 0, Math.min(page.length, 2048), Charset.forName("ISO-8859-1"));
            Matcher matcher = CHARSET_PATTERN.matcher(head);
            if (matcher.find()) {
                declared = matcher.group(1);
            }
        }
        try {
            // Names are upper-cased before lookup, so gbk becomes GBK. An illegal name, such as
            // one starting with '-', makes isSupported throw; the catch below sends that case to
            // UTF-8.
            if (declared != null && Charset.isSupported(declared.toUpperCase(Locale.US))) {
                return Charset.forName(declared.toUpperCase(Locale.US));
            }
        } catch (IllegalArgumentException e) {
            // unknown charset name
        }
        // Reached when neither the header nor the page names a charset, or when the named one is
        // unsupported or illegal.
        return Charset.forName("UTF-8");
    }

    /**
     * Reads in chunks until the stream ends or the held size reaches limit, and returns exactly
     * what was read. An empty body gives an empty array, which decodes to an empty string and
     * finds no title.
     */
    private static byte[] readAtMost(InputStream input, int limit) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while (output.size() < limit && (count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        } finally {
            // Closes input on every path, including a failed read, so readTitle never closes the
            // stream itself.
            input.close();
        }
    }
}
