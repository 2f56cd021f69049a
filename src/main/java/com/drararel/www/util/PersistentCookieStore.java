/*
 * Keeps the HTTP client's cookies in an in-memory BasicCookieStore and mirrors them as one JSON
 * array string in private shared preferences. The constructor restores that string once and drops
 * cookies that are already expired. After that, every change (addCookie, clear, or clearExpired
 * when it removed something) rewrites the whole array, so the stored text matches the memory set
 * after each change. The public methods are synchronized on the store, so a save never runs while
 * another thread changes the set.
 */
package com.drararel.www.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cookie store of NetWorkUtil's HttpClient requests. It keeps the cookies in memory and also
 * in the "CookiePrefsFile" preferences (name, value, domain, path, expiry as JSON), so a login
 * cookie survives a restart. Expired cookies are dropped.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFERENCES_NAME = "CookiePrefsFile";
    private static final String KEY_COOKIES = "cookies";

    private final BasicCookieStore cookies = new BasicCookieStore();
    private final SharedPreferences preferences;

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // load runs before the constructor returns, so the first getCookies call already sees the
        // restored cookies.
        load();
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        cookies.addCookie(cookie);
        // save rewrites every cookie, not only the new one, so each add costs a full serialization
        // of the set.
        save();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return cookies.getCookies();
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean removed = cookies.clearExpired(date);
        // Only a true result leads to a save, so no preferences write happens when nothing
        // expired.
        if (removed) {
            save();
        }
        return removed;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        save();
    }

    private void load() {
        String stored = preferences.getString(KEY_COOKIES, "");
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // "name" is required: getString throws JSONException when it is missing, and the
                // catch below then discards the whole stored array. A missing value becomes "".
                BasicClientCookie cookie = new BasicClientCookie(item.getString("name"), item.optString("value"));
                // A missing domain stays null, because the fallback given here is null.
                cookie.setDomain(item.optString("domain", null));
                cookie.setPath(item.optString("path", "/"));
                // A cookie stored without "expiry" gets no expiry date, so clearExpired never
                // drops it.
                if (item.has("expiry")) {
                    cookie.setExpiryDate(new Date(item.getLong("expiry")));
                }
                cookies.addCookie(cookie);
            }
            // Drops cookies whose expiry passed while the app was not running. The result is not
            // saved here, so the stored text keeps them until the next save.
            cookies.clearExpired(new Date());
        } catch (JSONException e) {
            // One malformed entry discards the whole stored list, not only that item. Cookies
            // added from earlier entries stay in memory for this run.
            preferences.edit().remove(KEY_COOKIES).apply();
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        List<Cookie> current = new ArrayList<Cookie>(cookies.getCookies());
        for (Cookie cookie : current) {
            try {
                JSONObject item = new JSONObject();
                item.put("name", cookie.getName());
                item.put("value", cookie.getValue());
                item.put("domain", cookie.getDomain());
                item.put("path", cookie.getPath());
                // "expiry" is written only when a date exists, which matches load's has("expiry")
                // check.
                if (cookie.getExpiryDate() != null) {
                    item.put("expiry", cookie.getExpiryDate().getTime());
                }
                array.put(item);
            } catch (JSONException e) {
                // a cookie that cannot be written is kept in memory only
            }
        }
        // apply writes in the background; the in-memory set is already current when save returns.
        preferences.edit().putString(KEY_COOKIES, array.toString()).apply();
    }
}
