/*
 * Receives square-page data on success, or an error code and message.
 */
package com.drararel.www.module.my.model;

import com.drararel.www.bean.SquareData;

/**
 * 广场页数据回调
 */
public interface LoadSquareCall {
    void onSuccess(SquareData square);

    void onFailure(int errorCode, String errorMsg);
}
