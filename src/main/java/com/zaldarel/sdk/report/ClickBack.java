package com.zaldarel.sdk.report;

/**
 * Told by a click listener that its ad was clicked, with the position and the click address.
 */
public interface ClickBack {

    void onClickBack(int position, String url);
}
