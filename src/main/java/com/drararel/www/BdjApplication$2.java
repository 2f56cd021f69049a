package com.drararel.www;

import com.drararel.www.utils.LogUtils;
import com.tencent.android.tpush.XGIOperateCallback;

class BdjApplication$2
        implements XGIOperateCallback {
    /**
     * Callbacks from push registration only log the outcome. Data holds the device token on
     * success.
     */
    @Override
    public void onSuccess(Object data, int flag) {
        LogUtils.logWithTag("TPush", "注册成功，设备token为：" + data);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        LogUtils.logWithTag("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
    }
}
