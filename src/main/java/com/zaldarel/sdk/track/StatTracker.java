package com.zaldarel.sdk.track;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking requests (exposure addresses of third-party ads). There is no tracking service here,
 * so a request is only logged; one tracker is kept per configuration name.
 */
public final class StatTracker {

    private static final String TAG = "StatTracker";
    private static final Map<String, StatTracker> trackers = new HashMap<>();

    private final String configName;

    private StatTracker(String configName) {
        this.configName = configName;
    }

    public static synchronized StatTracker getInstance(Context context, String configName) {
        StatTracker tracker = trackers.get(configName);
        if (tracker == null) {
            tracker = new StatTracker(configName);
            trackers.put(configName, tracker);
        }
        return tracker;
    }

    /** Logs the request (method "get" or "post", address, parameters and headers, which may be null). */
    public void request(String method, String url, Map<String, String> params, Map<String, String> headers) {
        Log.d(TAG, "[" + configName + "] " + method + " " + url + " params=" + params + " headers=" + headers);
    }
}
