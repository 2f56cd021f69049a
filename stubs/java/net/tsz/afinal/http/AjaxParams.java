// Stand-in for afinal (net.tsz.afinal): request parameters that FinalHttp sends as an url-encoded form.
package net.tsz.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    /**
     * Holds only string fields; afinal's AjaxParams also takes files and streams, and then sends a
     * multipart body.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    /** Adds or replaces one parameter; a null key or value is skipped. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /** The parameters as an UTF-8 url-encoded form, e.g. "a=1&b=x%20y". */
    @Override
    public String toString() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return form.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
