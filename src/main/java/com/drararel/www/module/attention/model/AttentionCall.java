package com.drararel.www.module.attention.model;

import com.drararel.www.bean.AttentionData;

/**
 * Callback for the top recommended-follow data; failures carry a numeric code plus a message.
 */
public interface AttentionCall {
    /**数据加载成功
     * @param data 返回数据*/
    void onSuccess(AttentionData data);

    /**数据加载失败
     * @param code :错误码
     * @param errorMsg 错误信息*/
    void onFailure(int code, String errorMsg);
}
