package com.drararel.www.net.builder;

import com.drararel.www.net.Code;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.callback.OkNetCall;
import com.drararel.www.net.response.NetCallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET request: the params are appended to the url as query parameters (after any query the url
 * already has), and the call runs asynchronously on the client of the OkHttp it came from.
 */
public class GetBuilder extends OkHttpRequestBuilderHasParam<GetBuilder> {

  /**
   * The request last sent by enqueue/execute; callers read its url, e.g. to parse the cookies of
   * the response.
   */
  public Request request;

  public GetBuilder(OkHttp client) {
    super(client);
  }

  /**
   * Sends the request; the raw OkHttp callback runs on an OkHttp worker thread. A url that cannot
   * be parsed is reported at once through onFailure with a null call.
   */
  public void enqueue(Callback callback) {
    try {
      request = buildRequest();
    } catch (IllegalArgumentException e) {
      callback.onFailure(null, new IOException(e.getMessage(), e));
      return;
    }
    client.getClient().newCall(request).enqueue(callback);
  }

  /**
   * Sends the request; the body text (or the error) reaches the callback on the main thread.
   */
  public void enqueue(final NetCallBack callback) {
    try {
      request = buildRequest();
    } catch (final IllegalArgumentException e) {
      OkHttp.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          callback.onError(Code.REQUEST_FAILURE, e.getMessage());
        }
      });
      return;
    }
    client.getClient().newCall(request).enqueue(new OkNetCall(callback));
  }

  /**
   * Same as enqueue(Callback): the call is asynchronous.
   */
  @Override
  public void execute(Callback callback) {
    enqueue(callback);
  }

  /**
   * Same as enqueue(NetCallBack): the call is asynchronous.
   */
  public void execute(NetCallBack callback) {
    enqueue(callback);
  }

  private Request buildRequest() {
    HttpUrl parsed = url == null ? null : HttpUrl.parse(url.trim());
    if (parsed == null) {
      throw new IllegalArgumentException("invalid url: " + url);
    }
    HttpUrl.Builder urlBuilder = parsed.newBuilder();
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
      }
    }
    Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get().tag(tag);
    addHeaders(builder, headers);
    return builder.build();
  }
}
