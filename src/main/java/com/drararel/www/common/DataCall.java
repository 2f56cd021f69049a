/*
 * A generic callback that reports either a typed result or an integer code with a message.
 */
package com.drararel.www.common;

public interface DataCall<T> {
    void onSuccess(T result);

    void onFailure(int code, String content);
}
