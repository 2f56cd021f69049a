/*
 * GET flavour of the param-holding request builder; it adds no behaviour of its own.
 */
package com.drararel.www.net.builder;

import com.drararel.www.net.OkHttp;

/**
 * GET request: the params are appended to the url as query parameters (after any query the url
 * already has).
 */
public class GetBuilder extends OkHttpRequestBuilderHasParam<GetBuilder> {

  public GetBuilder(OkHttp client) {
    super(client);
  }
}
