/*
 * Extends NetCallBack with an abstract hook that receives the raw OkHttp Response.
 */
package com.drararel.www.net.response;

import okhttp3.Response;

/**
 * 统一上报的网络回调
 */

@SuppressWarnings("unused")
public abstract class ReportCallBack extends NetCallBack {

    public abstract void onResponse(Response response);
}
