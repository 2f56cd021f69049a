/*
 * Two single-pass string clean-ups for download urls with no shared state. One strips characters a
 * file name cannot hold and escapes stray percent signs; the other trims the url and unescapes
 * html ampersands.
 */
package com.zaldarel.ads.internal.utils;

/**
 * Clean-up of download urls and names.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * Prepares text for URLDecoder and for use as a file name: drops the characters a file name
     * cannot hold (* " &lt; &gt; | and control characters) and writes a '%' that starts no %XX
     * escape as "%25", so decoding does not fail on it. Path separators, '?' and ':' stay, since
     * callers cut the url at them. Null stays null.
     */
    public static String filterSpecialChar(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '*' || c == '"' || c == '<' || c == '>' || c == '|' || Character.isISOControl(c)) {
                continue;
            }
            // A '%' counts as an escape only when two hex digits follow it. For example, "a%2Fb"
            // stays as it is, "50%" becomes "50%25", and "%4" at the end becomes "%254".
            if (c == '%' && !(i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2)))) {
                out.append("%25");
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }

    /**
     * The url to download from: surrounding blanks removed and html-escaped ampersands ("&amp;amp;")
     * turned back into '&amp;'. Null gives "".
     */
    public static String getRealDownloadUrl(String url) {
        if (url == null) {
            return "";
        }
        // Only that exact entity is replaced; other entities such as "&lt;" stay as they are.
        return url.trim().replace("&amp;", "&");
    }

    private static boolean isHex(char c) {
        // Character.digit returns -1 for a character that is not a hex digit, whether upper or
        // lower case.
        return Character.digit(c, 16) >= 0;
    }
}
