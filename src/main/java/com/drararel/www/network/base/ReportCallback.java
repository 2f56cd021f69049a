package com.drararel.www.network.base;

/**
 * 基于网络请求的公共回调
 */
public interface ReportCallback<T> {
    /**
     * 请求成功
     */
    void onReport(int isSelected, Long timeStamp,String jsonObject);
    /**
     * 请求失败
     */
    void onFailure(Throwable e);
}
