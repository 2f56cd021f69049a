/*
 * OkHttp interceptor that lets the request proceed unchanged and returns a copy of the response
 * whose body is wrapped in a ResponseProgressBody, so every read of it goes through the counting
 * source.
 */
package com.drararel.www.net.builder;

import com.drararel.www.net.body.ResponseProgressBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

class DownloadProgressInterceptor implements Interceptor {
  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Response originalResponse = chain.proceed(chain.request());
    return originalResponse.newBuilder()
        .body(new ResponseProgressBody(originalResponse.body()))
        .build();
  }
}
