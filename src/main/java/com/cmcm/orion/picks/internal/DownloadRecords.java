/*
 * Saves, counts, removes and loads records of unfinished downloads as JSON strings in one private
 * preferences file, keyed by package name. Saving the same package again overwrites its record.
 * Writes use apply, so they land in memory at once and on disk later.
 */
package com.cmcm.orion.picks.internal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The downloads that have not ended yet, kept in the app's preferences so they can continue
 * after a restart. One record per app package.
 */
public final class DownloadRecords {

    /**
     * Every entry in this file counts as a record, so count and load see only what save wrote.
     */
    private static final String PREFERENCES = "picks_download_records";

    /** A download to continue: the ad and the ad position it was started from. */
    public static final class Record {
        private final PicksAd ad;
        private final String posId;

        /**
         * Package-private, so records are made only by load.
         */
        Record(PicksAd ad, String posId) {
            this.ad = ad;
            this.posId = posId;
        }

        public PicksAd getAd() {
            return ad;
        }

        public String getPosId() {
            return posId;
        }
    }

    private DownloadRecords() {
    }

    public static int count(Context context) {
        // Counts raw entries, damaged ones included, so it can be larger than load's list.
        return preferences(context).getAll().size();
    }

    public static void save(Context context, PicksAd ad, String posId) {
        JSONObject json = new JSONObject();
        try {
            // The package name is also the preference key, so one package has at most one record.
            json.put("pkg", ad.getPkg());
            json.put("title", ad.getTitle());
            json.put("url", ad.getDownloadUrl());
            json.put("posid", posId);
        } catch (JSONException e) {
            // Turned into an unchecked exception, so save declares no checked exception.
            throw new IllegalStateException(e);
        }
        preferences(context).edit().putString(ad.getPkg(), json.toString()).apply();
    }

    public static void remove(Context context, String pkg) {
        preferences(context).edit().remove(pkg).apply();
    }

    /** All records; unreadable ones are skipped. */
    public static List<Record> load(Context context) {
        List<Record> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences(context).getAll().entrySet()) {
            try {
                // A value that is not JSON text fails to parse and is skipped.
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                // pkg and url are required and getString throws without them; a missing title or
                // posid becomes an empty string.
                PicksAd ad = new PicksAd(json.getString("pkg"), json.optString("title"), json.getString("url"));
                records.add(new Record(ad, json.optString("posid")));
            } catch (JSONException e) {
                // A damaged record cannot be continued.
            }
        }
        return records;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
