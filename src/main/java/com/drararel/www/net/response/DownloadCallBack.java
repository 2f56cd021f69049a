/*
 * Listener for one file download: onSuccess, onProgress and onError must be implemented, while
 * onStart and onCancel default to doing nothing.
 */
package com.drararel.www.net.response;

import java.io.File;

/**
 * <p>Description:下载文件回调 </p>
 */

@SuppressWarnings("unused")
public abstract class DownloadCallBack {

    /**
     * 下载开始，参数为内容总长度，UI线程
     */
    public void onStart(long total) {

    }

    /**
     * 下载成功
     */
    public abstract void onSuccess(File file);

    /**
     * 进度
     */
    public abstract void onProgress(long progress, long total);

    public void onCancel() {

    }

    /**
     * 记录或者上报下载过程的异常情况
     */
    public abstract void onError(int errorCode, String message);


}
