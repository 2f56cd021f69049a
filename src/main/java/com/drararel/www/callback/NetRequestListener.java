/*
 * A screen implements this; success hands back the raw answer string, and failure hands back only
 * the request id.
 */
package com.drararel.www.callback;

/**
 * Receives the answers of a screen's network requests, told apart by the id given with each
 * request.
 */
public interface NetRequestListener {

    void onRequestSuccess(int id, String result);

    void onRequestFailed(int id);
}
