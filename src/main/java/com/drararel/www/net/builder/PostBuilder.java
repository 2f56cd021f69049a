/*
 * Builds the POST request from the url, params, headers and tag held by the base builder.
 */
package com.drararel.www.net.builder;

import com.drararel.www.net.OkHttp;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * POST request: the params are sent as an application/x-www-form-urlencoded body (a null value is
 * sent as an empty string).
 */
public class PostBuilder extends OkHttpRequestBuilderHasParam<PostBuilder> {

  public PostBuilder(OkHttp client) {
    super(client);
  }

  @Override
  protected Request buildRequest() {
    // The url is trimmed first. A null or unparsable url throws IllegalArgumentException before
    // any request exists.
    HttpUrl parsed = url == null ? null : HttpUrl.parse(url.trim());
    if (parsed == null) {
      throw new IllegalArgumentException("invalid url: " + url);
    }
    FormBody.Builder form = new FormBody.Builder();
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        String value = entry.getValue();
        // Example: {a: null, b: x} becomes the body a=&b=x, and a null key is sent as the text
        // null.
        form.add(String.valueOf(entry.getKey()), value == null ? "" : value);
      }
    }
    Request.Builder builder = new Request.Builder().url(parsed).post(form.build()).tag(tag);
    addHeaders(builder, headers);
    return builder.build();
  }
}
