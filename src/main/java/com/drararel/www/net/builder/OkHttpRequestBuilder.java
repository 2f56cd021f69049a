/*
 * Its setters return this cast to T, so chained calls keep the subclass type and its extra
 * methods. Its execute does nothing, so a subclass must override it for a request to be sent.
 */
package com.drararel.www.net.builder;

import com.drararel.www.net.OkHttp;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;

/**
 * 抽象请求创造者，用于配置请求链接，请求头。
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

  protected OkHttp client;
  protected Object tag;
  protected String url;
  protected Map<String, String> headers;

  public OkHttpRequestBuilder(OkHttp client) {
    this.client = client;
  }


  public T setUrl(String url) {
    this.url = url;
    // The cast is unchecked and holds only when T is the subclass's own type, as in DeleteBuilder
    // extends OkHttpRequestBuilder<DeleteBuilder>.
    return (T) this;
  }

  public T setTag(Object tag) {
    this.tag = tag;
    return (T) this;
  }

  /**
   * Fluent forms of setUrl / setTag that the models call.
   */
  public T url(String url) {
    return setUrl(url);
  }

  public T tag(Object tag) {
    return setTag(tag);
  }


  protected void addHeaders(Request.Builder request, Map<String, String> headers) {

    Headers.Builder builders = new Headers.Builder();
    if (headers == null || headers.isEmpty()) {
      return;
    }
    for (String key : headers.keySet()) {
      builders.add(key, headers.get(key));
    }
    request.headers(builders.build());

  }

  public void execute(Callback callback) {

  }
}
