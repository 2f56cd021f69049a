/*
 * Declares the one callback through which a screen is handed an intent that may name a web page to
 * show.
 */
package com.drararel.www.activity.htmlpage;

import android.content.Intent;

/**
 * A screen that can be asked, through its intent, to show a web page: the intent's "bundle"
 * extra holds the page under "popurl". init is true for the intent that created the screen.
 */
public interface UrlIntentHandler {

    void handleIntent(Intent intent, boolean init);
}
