/*
 * Defines callbacks a feed screen can get from outside its rows. Every method has an empty
 * default, so a caller may invoke any of them on any implementer, and a screen overrides only the
 * ones it handles.
 */
package com.drararel.www.listener;

import android.os.Bundle;

/**
 * Results that reach a feed screen from outside its rows: account authorizations to bind, and
 * changes of the pages it shows. Every callback does nothing unless the screen overrides it.
 */
public interface ResultListener {

    /** A Weibo authorization finished; values hold "access_token" and "expires_in". */
    default void onWeiboAuthComplete(Bundle values) {
    }

    /**
     * A Tencent Weibo login was stored; the screen binds it to the user. Screens name this
     * syncWeiboAccount or onBindRequest, so both are called.
     */
    default void syncWeiboAccount() {
    }

    default void onBindRequest() {
    }

    /** The current page finished loading. */
    default void onLoadComplete() {
    }

    /** The data of the current page changed. */
    default void onDataChanged() {
    }

    default void onTabChanged(int tab) {
    }

    /**
     * Position and title are passed on as given; this interface checks neither.
     */
    default void onTitleChanged(int position, String title) {
    }

    default void onKeywordChanged(String keyword) {
    }
}
