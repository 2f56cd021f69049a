/*
 * Download listener that logs each stage of a transfer: start, progress as a fraction, finish, and
 * the error code on failure.
 */
package com.drararel.www.net.activity;

import com.drararel.www.net.response.DownloadCallBack;
import com.drararel.www.net.util.LogUtil;

import java.io.File;

class NetActivityDownloadCallBack extends DownloadCallBack {

    @Override
    public void onSuccess(File file) {
        LogUtil.info("okDownLoad onFinish");
    }

    @Override
    public void onProgress(long progress, long total) {
        // The float cast stops integer division from truncating, so 512 of 1024 bytes logs 0.5
        // instead of 0.
        LogUtil.info("okDownLoad onProgress:" + (((float) progress) / total));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.info("okDownLoad errorCode:" + errorCode);
    }


    @Override
    public void onStart(long total) {
        super.onStart(total);
        LogUtil.info("okDownLoad onStart");
    }

}
