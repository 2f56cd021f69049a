/*
 * Opens the bdj.sp preferences with mode 0, which is MODE_PRIVATE, and keeps one editor for them.
 */
package com.drararel.www.utils;

import android.content.SharedPreferences;

import com.drararel.www.BdjApplication;

public class SPAsynClient {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SPAsynClient() {
        this.prefs = BdjApplication.appContext.getSharedPreferences(
                "bdj.sp", 0);
        editor = prefs.edit();
    }
}
