/*
 * Hands clients bound to the download service that service's single downloader.
 */
package com.drararel.www.activity.offlinedownload;

import android.os.Binder;

/**
 * What a client bound to OffLineDownloadService gets: the service's downloader.
 */
public class DownloadBinder extends Binder {

    private final OffLineDownloadService service;

    public DownloadBinder(OffLineDownloadService service) {
        this.service = service;
    }

    public Downloader getDownloader() {
        // Reads the service's field on each call, so it returns whatever downloader the service
        // holds at that moment.
        return service.downloader;
    }
}
