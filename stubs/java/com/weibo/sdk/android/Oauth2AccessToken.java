// Stand-in for the older Weibo Android SDK (com.weibo.sdk.android): an access token built from a token and its lifetime in seconds.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;

    /** expiresIn is the lifetime in seconds; a missing or unreadable value gives an expired token. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresTime = expiryFrom(expiresIn);
    }

    private static long expiryFrom(String expiresIn) {
        if (TextUtils.isEmpty(expiresIn)) {
            return 0L;
        }
        try {
            return System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getToken() {
        return token;
    }

    /** The moment the token runs out, in milliseconds since the epoch. */
    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
