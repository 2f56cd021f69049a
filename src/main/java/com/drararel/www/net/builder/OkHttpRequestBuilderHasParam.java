package com.drararel.www.net.builder;

import com.drararel.www.net.Code;
import com.drararel.www.net.OkHttp;
import com.drararel.www.net.callback.OkNetCall;
import com.drararel.www.net.response.NetCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Adds query or form params to the base builder, and sends the request asynchronously on the
 * client of the OkHttp it came from.
 */
public abstract class OkHttpRequestBuilderHasParam<T extends OkHttpRequestBuilderHasParam> extends
    OkHttpRequestBuilder<T> {

  protected Map<String, String> params;

  /**
   * The request last sent by enqueue/execute; callers read its url, e.g. to parse the cookies of
   * the response.
   */
  public Request request;

  public OkHttpRequestBuilderHasParam(OkHttp client) {
    super(client);
  }

  /**
   * Replaces the whole map; later addParam calls write into that same map.
   */
  public T setParams(Map<String, String> params) {
    this.params = params;
    return (T) this;
  }

  /**
   * Creates an insertion-ordered map on first use, so params keep the order they were added; a
   * repeated key overwrites.
   */
  public T addParam(String key, String val) {
    if (this.params == null) {
      params = new LinkedHashMap<>();
    }
    params.put(key, val);
    return (T) this;
  }

  /**
   * Fluent forms of setParams / addParam that the models call.
   */
  public T params(Map<String, String> params) {
    return setParams(params);
  }

  public T addParams(String key, String val) {
    return addParam(key, val);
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

  /**
   * The request for the url and params: a GET with the params as query parameters (after any
   * query the url already has). Builders of other methods override it.
   */
  protected Request buildRequest() {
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
