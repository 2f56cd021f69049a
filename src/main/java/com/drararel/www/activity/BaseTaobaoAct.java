/*
 * Abstract contract for a detail page. Implementations attach views to a host activity, load a URL
 * using preferences, and refresh what is shown.
 */
package com.drararel.www.activity;

import android.app.Activity;
import android.content.SharedPreferences;

public abstract class BaseTaobaoAct {
    
    public abstract void initContentView(Activity act,int position );
    
    public abstract void refershContentView();
    
    public abstract void initContentData(String url,SharedPreferences preference);

}
