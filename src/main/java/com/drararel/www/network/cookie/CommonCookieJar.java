/*
 * Keeps OkHttp cookies for the whole process: every cookie lives in an in-memory CookieCache, and
 * persistent ones are mirrored to a CookiePersistor. Both fields start null, so init must run
 * before the jar handles any request; it seeds the cache from storage. Responses add cookies to
 * both stores, and requests receive unexpired matching cookies while expired ones are purged from
 * both; the four jar methods are synchronized on the instance.
 */
package com.drararel.www.network.cookie;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CommonCookieJar implements ClearableCookieJar {

    private CookieCache cookieCache;
    private CookiePersistor cookiePersistor;
    private static CommonCookieJar instance;

    /**
     * Lazily creates the single instance under a class lock.
     */
    public static CommonCookieJar getInstance() {
        if (instance == null) {
            synchronized (CommonCookieJar.class) {
                if (instance == null) {
                    instance = new CommonCookieJar();
                }
            }
        }
        return instance;
    }

    /**
     * Calling it again swaps in the new stores and adds the persisted cookies to the new cache.
     */
    public CommonCookieJar init(CookieCache cache, CookiePersistor persistor) {
        cookieCache = cache;
        cookiePersistor = persistor;
        cookieCache.addAll(cookiePersistor.loadAll());
        return getInstance();
    }
    // ================================ CookieJar接口实现 ================================

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieCache.addAll(cookies);
        // Session cookies stay only in memory; only persistent ones are written to storage.
        cookiePersistor.saveAll(filterPersistentCookies(cookies));
    }

    private static List<Cookie> filterPersistentCookies(List<Cookie> cookies) {
        List<Cookie> persistentCookies = new ArrayList<>();

        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistentCookies.add(cookie);
            }
        }
        return persistentCookies;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expiredCookies = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();

        Iterator<Cookie> it = cookieCache.iterator();
        while (it.hasNext()) {
            Cookie currentCookie = it.next();

            // Expired cookies are dropped even when they don't match url, e.g. an expired cookie
            // for another host is purged during this request too.
            if (isExpired(currentCookie)) {
                expiredCookies.add(currentCookie);
                it.remove();
            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie);
            }
        }

        cookiePersistor.removeAll(expiredCookies);
        return validCookies;
    }

    private boolean isExpired(Cookie cookie) {
        // A cookie whose expiresAt equals the current millisecond still counts as live.
        return cookie.expiresAt() < System.currentTimeMillis();
    }
    // ================================ ClearableCookieJar 接口实现  ================================

    @Override
    public synchronized void clearSession() {
        // Reloading from storage after the clear means only session cookies are lost.
        cookieCache.clear();
        cookieCache.addAll(cookiePersistor.loadAll());
    }

    @Override
    public synchronized void clear() {
        cookieCache.clear();
        cookiePersistor.clear();
    }
}
