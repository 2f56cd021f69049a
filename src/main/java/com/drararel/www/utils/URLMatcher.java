/*
 * Matches the whole trimmed string against Android's Patterns.WEB_URL, so any text around the URL
 * makes it fail. Null or empty text gives false.
 */
package com.drararel.www.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Recognises web addresses such as "http://m.example.com/a?b=1" or "www.example.com".
 */
public class URLMatcher {

    /**
     * Whether the whole text, trimmed, is one web URL.
     */
    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
