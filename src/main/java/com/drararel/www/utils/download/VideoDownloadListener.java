package com.drararel.www.utils.download;

/**
 * 视频下载的结果回调
 */

public interface VideoDownloadListener {

    /**
     * 下载开始
     * @param videoUrl videoUrl
     */
    void onDownloadStart(String videoUrl, String savePath);

    /**
     * 下载完成回调的
     * @param videoUrl 视频地址
     */
    void onDownloadComplete(String videoUrl, String fileRealPath);


}
