/*
 * Runnable that passes the stored exception's message to the callback's onError with Code.valueTwo
 * as the error code.
 */
package com.drararel.www.net.builder;

import com.drararel.www.net.Code;
import com.drararel.www.net.response.NetCallBack;

class PatchErrorReporter implements Runnable {
  NetCallBack callback;
  Exception exception;

  @Override
  public void run() {
    callback.onError(Code.valueTwo, exception.getMessage());
  }
}
