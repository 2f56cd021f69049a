package com.zaldarel.sdk.report;

import android.content.Context;
import android.util.Log;

/**
 * Exposure and click reports of ad slots. There is no report service here, so a report is only
 * logged.
 */
public class ReportManager {

    private static final String TAG = "SdkReportManager";

    public ReportManager(Context context) {
    }

    /**
     * Reports one event of the ad shown for order at the given slot position. action is "1" for an
     * exposure and the click address for a click; the last three values are sent empty.
     */
    public void report(String order, String resourceId, String positionId, String positionType, String position,
                       String action, String extra1, String extra2, String extra3) {
        Log.d(TAG, "report order=" + order + " resource=" + resourceId + " position=" + positionId + "/"
                + positionType + "#" + position + " action=" + action);
    }
}
