package com.drararel.www.util;

import android.content.Context;

import com.drararel.www.utils.CommonUtil;

/**
 * Reads the older screens' user settings: the logged-in user id that they keep under "id" in the
 * "weiboprefer" preferences, and the theme they are drawn in.
 */
public class PrefrenceUtil {

    /** The preferences file the older screens keep the login in. */
    public static final String PREFERENCES_NAME = "weiboprefer";

    /** The logged-in user's id; "" when nobody is logged in. */
    public static String getUid(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString("id", "");
    }

    /**
     * The theme the screens are drawn in: 1 for the night theme, 0 for the day theme. It follows
     * the system's night mode (CommonUtil.getNightMode), as the current screens do.
     */
    public static int getTheme(Context context) {
        return CommonUtil.getNightMode(context);
    }
}
