package com.cmcm.orion.picks.internal;

import java.io.Serializable;

/**
 * An app ad whose apk can be downloaded: the app's package name, its title and the apk address.
 * It travels to the download service inside a message.
 */
public class PicksAd implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String pkg;
    private final String title;
    private final String downloadUrl;

    public PicksAd(String pkg, String title, String downloadUrl) {
        this.pkg = pkg;
        this.title = title;
        this.downloadUrl = downloadUrl;
    }

    public String getPkg() {
        return pkg;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
