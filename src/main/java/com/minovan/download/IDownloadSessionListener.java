/*
 * Callback contract through which DownloadProxy reports a plugin's start, combined progress, final
 * status and lack of disk space, plus status codes for download results.
 */
package com.minovan.download;

public interface IDownloadSessionListener {
    /**
     * DownloadProxy only ever passes 0 to onDownloadResult.
     */
    int DOWNLOADSTATUS_SUCCESS = 0;
    int DOWNLOADSTATUS_CANCEL = 2;
    int DOWNLOADSTATUS_UNKNOW = -1;// 未知错误
    int DOWNLOADSTATUS_NETERROR = 1;// 网络异常错误
    int DOWNLOADSTATUS_ALREADYEXIST = 3;// 已下载过
    int DOWNLOADSTATUS_WAITFORDOWNLOAD = 4;// 加入等待下载列表
    int DOWNLOADSTATUS_ADDTASKSUCCESS = 5;

    int DOWNLOADSTATUS_NOENOUGHSPACE = 6;// 没有足够的磁盘空间去下载
    int DOWNLOADSTATUS_DOWNLOADERROR = 7;// 下载失败
    int DOWNLOADSTATUS_DELETEPACKAGEOK = 8;
    int DOWNLOADSTATUS_DELETEPACKAGEERROR = 9;
    int DOWNLOADSTATUS_PAUSE = 10;

    void onDownloadStart(String name);

    /**
     * DownloadProxy calls this overload with a fraction from 0 to 1 that covers all archives
     * together.
     */
    void onDownloadProgress(String name, float value);

    /**
     * 下载进度
     *
     * @param downloadSize 文件已下载大小
     * @param totalSize    文件总大小
     */
    void onDownloadProgress(String url,long downloadSize, long totalSize);

    void onDownloadResult(String name, int statusCode);

    /**
     * 暂停状态
     */
    void onPause(String url);

    void onNoEnoughSpace();
}
