package com.cmcm.orion.picks.internal.loader;

/**
 * One ad as the ad service describes it: the app it promotes, its title, and its status code
 * (for video ads 50004 = may be skipped after a quarter, 50007 = must be watched to the end).
 */
public class Ad {

    private final String pkg;
    private final String title;
    private final int statusCode;

    public Ad(String pkg, String title, int statusCode) {
        this.pkg = pkg;
        this.title = title;
        this.statusCode = statusCode;
    }

    public String getPkg() {
        return pkg;
    }

    public String getTitle() {
        return title;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
