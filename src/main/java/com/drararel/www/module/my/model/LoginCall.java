/*
 * Receives the logged-in UserData on success, or an error code and message.
 */
package com.drararel.www.module.my.model;

import com.drararel.www.bean.UserData;

/**
 * 登录回调
 */
public interface LoginCall {
    void onSuccess(UserData userData);

    void onFailure(int errorCode, String errorMsg);
}
