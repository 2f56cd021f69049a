/*
 * An OkHttp interceptor that writes one log line before passing the request down the chain and one
 * after the response returns, timing the call with System.nanoTime.
 */
package com.drararel.www.utils.net;

import com.drararel.www.net.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and url, and the status and time taken of its response; bodies are
 * left untouched so they can still be read by the caller.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtil.info(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Nanoseconds divided by 1,000,000 give whole milliseconds, so 2,500,000 ns logs as 2ms.
        // If proceed throws, the second line is skipped and the exception propagates.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        LogUtil.info(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
