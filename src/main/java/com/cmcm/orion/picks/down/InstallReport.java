/*
 * Immutable record that PicksDownloader.reportInstall keeps per package; removeTask logs it
 * through toString.
 */
package com.cmcm.orion.picks.down;

import com.cmcm.orion.picks.internal.loader.Ad;

/**
 * The install of a downloaded app, to be reported once the app is installed.
 */
public class InstallReport {

    private final String reportUrl;
    private final Ad ad;
    private final String posId;

    /**
     * @param reportUrl where the install is reported; empty when the ad names none
     * @param posId     the ad position the download was started from
     */
    public InstallReport(String reportUrl, Ad ad, String posId) {
        this.reportUrl = reportUrl;
        this.ad = ad;
        this.posId = posId;
    }

    @Override
    public String toString() {
        // A null ad prints an empty package and title instead of throwing.
        return "InstallReport{pkg=" + (ad == null ? "" : ad.getPkg()) + ", title=" + (ad == null ? "" : ad.getTitle())
                + ", posId=" + posId + ", reportUrl=" + reportUrl + "}";
    }
}
