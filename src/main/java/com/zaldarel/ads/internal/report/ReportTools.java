/*
 * Static ad-tracking entry point; each event becomes one debug log line of category and action.
 */
package com.zaldarel.ads.internal.report;

import com.zaldarel.ads.internal.log.ADLog;

/**
 * Ad event tracking. Nothing collects the events in this build, so they are logged.
 */
public final class ReportTools {

    private ReportTools() {
    }

    public static void reportAdTracking(String category, String action) {
        ADLog.d("ad tracking: " + category + " / " + action);
    }
}
