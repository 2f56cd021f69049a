/*
 * Generic result callback: typed data on success, or an error code with a message.
 */
package com.drararel.www.module.homepage.model;

public interface RequestPostCall<T> {
    void onSuccess(T data);

    void onError(int errorCode, String errorMsg);
}
