/*
 * Listener for a text response: onSuccess and onError are required, while onProgress has an empty
 * default.
 */
package com.drararel.www.net.response;

/**
 * <p>Description: 网络回调 </p>
 */
@SuppressWarnings("unused")
public abstract class NetCallBack {

    public abstract void onSuccess(String commonBean);

    public void onProgress(long progress, long total) {

    }

    public abstract void onError(int code, String error);
}
