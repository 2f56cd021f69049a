/*
 * Base of every ad item the ad service describes. It reads the fields all items share from JSON
 * and returns empty creative values, which subclasses that hold a creative override. Its JSON
 * readers are lenient and turn missing or malformed values into 0 or null instead of throwing. The
 * data source is SELF unless a subclass overrides it.
 */
package com.zaldarel.ads.internal.bean.data;

import com.zaldarel.ads.DataSourceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of a placement as the ad service describes it. Items of third-party sources carry no
 * creative of their own, so the creative getters answer null or 0 unless a subclass has one.
 */
public abstract class AdItem {

    /** Id of the ad, also naming its source, e.g. "api.gdt..." or "self...". */
    public String postId;

    /** Whether a download must be confirmed first; passed on to the reporters. */
    public int downwarn;

    /** Reads the item's fields from its JSON; the base reads what every item has. */
    public void jsonToObject(JSONObject json) throws JSONException {
        // A missing or non-numeric downwarn reads as 0 instead of throwing.
        this.downwarn = getInt("downwarn", json);
    }

    public String getTitle() {
        return null;
    }

    public String getDesc() {
        return null;
    }

    public String getPic() {
        return null;
    }

    public String getIcon() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public String getMovie() {
        return null;
    }

    public String getResType() {
        return null;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    /**
     * Screen ratio of the creative as its placement uses it: feed rows divide their width by it,
     * banners multiply the screen width by it. 0 when unknown.
     */
    public double getRatio() {
        return 0;
    }

    public DataSourceType getDataSourceType() {
        // The API and SDK slot classes override this; SelfItem keeps SELF.
        return DataSourceType.SELF;
    }

    /** The int under key, or 0 when it is missing or no number. */
    protected int getInt(String key, JSONObject json) {
        // optInt also coerces a numeric string, so "3" is read as 3.
        return json.optInt(key, 0);
    }

    /** The double under key, or 0 when it is missing or no number. */
    protected double getDouble(String key, JSONObject json) {
        return json.optDouble(key, 0);
    }

    /** The text under key, or null when it is missing or JSON null. */
    protected String getString(String key, JSONObject json) {
        // Checking isNull first keeps a JSON null from becoming the text "null". isNull is also
        // true for a missing key, so a missing key gives null rather than an empty string.
        return json.isNull(key) ? null : json.optString(key);
    }
}
