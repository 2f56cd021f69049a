package com.drararel.www.network.base;

/**
 * 基于网络请求的一个公共回调
 */
public interface NetworkCallback<T> {
    /**
     * 请求成功
     */
    void onSuccess(BaseResponse<T> response, String responseStr);

    /**
     * 请求失败
     */
    void onFailure(Throwable e);
}
