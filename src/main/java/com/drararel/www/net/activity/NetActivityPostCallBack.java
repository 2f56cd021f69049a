/*
 * Callback for a form post that logs the response text on success and only the numeric error code
 * on failure.
 */
package com.drararel.www.net.activity;

import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;

class NetActivityPostCallBack extends NetCallBack {
    @Override
    public void onSuccess(String data) {
        LogUtil.info("okPostData onSuccess:" + data);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.info("okPostData onFailure:" + errorCode);
    }
}
