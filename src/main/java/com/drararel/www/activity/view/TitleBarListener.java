/*
 * Implementers must supply all four methods, one per title-bar button.
 */
package com.drararel.www.activity.view;

/**
 * Receives the clicks on the buttons of a TitleLayout.
 */
public interface TitleBarListener {

    void onBackClick();

    void onPublishClick();

    void onRefreshClick();

    void onRightClick();
}
