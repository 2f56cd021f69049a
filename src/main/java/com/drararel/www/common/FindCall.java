/*
 * A callback with the same success-or-failure shape; RealmUtil.loadPostLocal reports local post
 * lookups through it.
 */
package com.drararel.www.common;

public interface FindCall<T> {
    void onSuccess(T result);
    void onFailure(int code, String content);
}
