/*
 * Runnable that passes the stored exception's message to the callback's onError with error code 0.
 */
package com.drararel.www.net.builder;

import com.drararel.www.net.response.NetCallBack;

class PutErrorReporter implements Runnable {
  NetCallBack callback;
  Exception exception;

  @Override
  public void run() {
    callback.onError(0, exception.getMessage());
  }
}
