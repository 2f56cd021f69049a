// Stand-in for the QQ Connect SDK (com.tencent.tauth): the listener that receives login and share results.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
