/*
 * Every instance is configured in its constructor, so one inflated from layout XML and one built
 * in code get the same settings; the one-argument constructor passes a null AttributeSet to the
 * two-argument one.
 */
package com.drararel.www.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of the shopping pages: JavaScript and DOM storage on, pages fitted to the width.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
