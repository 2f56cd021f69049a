/*
 * Notification contract for one download: progress updates, a text message such as a failure, and
 * cancel.
 */
package com.zaldarel.ads.internal.download;

/**
 * Notification of a running download.
 */
public interface IDownNotice {
    /** Shows the progress, 0 to 100. */
    void progressNotice(String title, int progress);

    /** Shows a text result, e.g. that the download failed. */
    void contentNotice(String title, String content);

    void cancel();
}
