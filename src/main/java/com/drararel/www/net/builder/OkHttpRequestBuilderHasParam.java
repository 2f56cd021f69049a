package com.drararel.www.net.builder;

import com.drararel.www.net.OkHttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds query or form params to the base builder.
 */
public abstract class OkHttpRequestBuilderHasParam<T extends OkHttpRequestBuilderHasParam> extends
    OkHttpRequestBuilder<T> {

  protected Map<String, String> params;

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
}
