// Stand-in for XG push (com.tencent.android.tpush): result callback of a push operation (registerPush).
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errorCode, String message);
}
