/*
 * Copies the current sign-in from UserModule into the "weiboprefer" preferences that the older
 * screens read. Every getUid call runs join first, which overwrites "id" and "cookie", so the
 * values read always follow UserModule rather than anything written earlier.
 */
package com.drararel.www.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drararel.www.module.manager.UserModule;
import com.drararel.www.utils.CommonUtil;

import java.util.List;

import okhttp3.Cookie;

/**
 * Reads the older screens' user settings: the logged-in user id that they keep under "id" in the
 * "weiboprefer" preferences (with its session cookie under "cookie"), and the theme they are drawn in.
 */
public class PrefrenceUtil {

    /** The preferences file the older screens keep the login in. */
    public static final String PREFERENCES_NAME = "weiboprefer";

    /** The logged-in user's id; "" when nobody is logged in. */
    public static String getUid(Context context) {
        // join rewrites "id" before this read. The "" default covers a null user id, because
        // putString with null removes the key.
        return join(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)).getString("id", "");
    }

    /**
     * Writes the user that the app has signed in (UserModule) into the older screens' login
     * preferences: its id under "id" and its session cookie, as a Cookie header, under "cookie";
     * both "" when nobody is signed in. Returns the preferences.
     */
    public static SharedPreferences join(SharedPreferences preferences) {
        StringBuilder cookie = new StringBuilder();
        List<Cookie> cookies = UserModule.getInstance().getCookies();
        // The null check sits in the loop condition, so a null cookie list gives an empty header,
        // the same as an empty list.
        for (int i = 0; cookies != null && i < cookies.size(); i++) {
            // The separator goes before every cookie except the first. Example: cookies a=1 and
            // b=2 give "a=1; b=2".
            cookie.append(i == 0 ? "" : "; ").append(cookies.get(i).name()).append('=').append(cookies.get(i).value());
        }
        // Both keys are written in one editor and committed together with apply, so a reader never
        // sees a new id paired with an old cookie from this call.
        preferences.edit().putString("id", UserModule.getInstance().getUserId()).putString("cookie", cookie.toString()).apply();
        return preferences;
    }

    /**
     * The theme the screens are drawn in: 1 for the night theme, 0 for the day theme. It follows
     * the system's night mode (CommonUtil.getNightMode), as the current screens do.
     */
    public static int getTheme(Context context) {
        return CommonUtil.getNightMode(context);
    }
}
