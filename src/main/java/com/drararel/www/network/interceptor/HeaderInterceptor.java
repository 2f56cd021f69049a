/*
 * Stamps every outgoing request with fixed client headers before it continues down the OkHttp
 * chain. Each header value is either a literal or read from CommonUtil, and empty or null lookups
 * are replaced with an empty string. The udid header instead falls back to CommonUtil's device id
 * when the udid is empty.
 */
package com.drararel.www.network.interceptor;

import android.text.TextUtils;

import com.drararel.www.utils.CommonUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    public String tag = "HeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String version = "8.2.9";
        // header() replaces any value already set under the same name, so these values win over
        // headers set by the caller; TextUtils.isEmpty is true for null as well as "", so the
        // checked lookups pass "" rather than null.
        Request requestBuild = request.newBuilder().header("ver", TextUtils.isEmpty(version) ? "" : version)
                .header("client", "android")
                .header("market", TextUtils.isEmpty("baidu") ? "" : "baidu")
                .header("udid", TextUtils.isEmpty(CommonUtil.getUdid()) ? CommonUtil.getDeviceId() : CommonUtil.getUdid())
                .header("mac", TextUtils.isEmpty(CommonUtil.getMacAddress()) ? "" : CommonUtil.getMacAddress())
                .header("os", TextUtils.isEmpty(CommonUtil.getOsName()) ? "" : CommonUtil.getOsName())
                .header("appname", TextUtils.isEmpty("sampleapp") ? "" : "sampleapp")
                .header("User-Agent", TextUtils.isEmpty(CommonUtil.getUserAgent()) ? "" : CommonUtil.getUserAgent())
                .header("visiting", TextUtils.isEmpty(CommonUtil.getVisiting()) ? "" : CommonUtil.getVisiting())
                .header("Referer", "http://www.sampleapp.example")
                .build();
        // Only the rebuilt request is forwarded, so later interceptors and the server see the
        // added headers.
        return chain.proceed(requestBuild);
    }

}
