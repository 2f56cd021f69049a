/*
 * Upload callback: typed result, error code and message, or byte progress.
 */
package com.drararel.www.publish;

public interface RequestPostProgressCall<T>
{
    void onSuccess(final T object);

    void onFailure(int errorCode, String error_msg);

    void onProgress(long currentBytes, long totalBytes);
}
