/*
 * A title-less activity that only passes its launching intent, with the application context, to
 * NotiClickHandler and then finishes inside onCreate, so nothing is ever displayed.
 */
package com.cmcm.orion.picks.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.cmcm.orion.picks.impl.NotiClickHandler;

public class NotiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        NotiClickHandler.handle(getApplicationContext(), getIntent());
        
        finish();
    }
}
