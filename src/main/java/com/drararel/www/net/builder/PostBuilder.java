package com.drararel.www.net.builder;

import com.drararel.www.net.Code;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.callback.OkNetCall;
import com.drararel.www.net.response.NetCallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * POST request: the params are sent as an application/x-www-form-urlencoded body (a null value is
 * sent as an empty string), and the call runs asynchronously on the client of the OkHttp it came
 * from.
 */
public class PostBuilder extends OkHttpRequestBuilderHasParam<PostBuilder> {

  /**
   * The request last sent by enqueue/execute.
   */
  public Request request;

  public PostBuilder(OkHttp client) {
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
    FormBody.Builder form = new FormBody.Builder();
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        String value = entry.getValue();
        form.add(String.valueOf(entry.getKey()), value == null ? "" : value);
      }
    }
    Request.Builder builder = new Request.Builder().url(parsed).post(form.build()).tag(tag);
    addHeaders(builder, headers);
    return builder.build();
  }
}
