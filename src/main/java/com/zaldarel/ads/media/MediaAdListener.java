/*
 * Callback that reports one loaded ad item, or an error code on failure.
 */
package com.zaldarel.ads.media;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.exception.ErrorCode;

public interface MediaAdListener {
    void loadSuccess(AdItem mediaAdItem);

    void loadFailure(ErrorCode errorCode);
}
