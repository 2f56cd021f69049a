// Stand-in for PersistentCookieJar (com.franmontiel.persistentcookiejar): a cookie jar that can be emptied.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /** Drops the cookies that live only in memory, keeping the stored ones. */
    void clearSession();

    /** Drops every cookie, in memory and stored. */
    void clear();
}
