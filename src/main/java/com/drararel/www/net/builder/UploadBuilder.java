/*
 * Parameter-carrying builder with no members of its own; its constructor passes null as the
 * client.
 */
package com.drararel.www.net.builder;

public class UploadBuilder extends OkHttpRequestBuilderHasParam<UploadBuilder> {

  protected UploadBuilder() {
    super(null);
  }
}
