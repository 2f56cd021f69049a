/*
 * Callback for media ad loading: loaded items, a numeric no-ad error, and status changes.
 */
package com.zaldarel.ads.media;

import com.zaldarel.ads.internal.bean.data.MediaAdItem;

import java.util.List;

public interface NativeMediaADListener<T> {
    void onADLoaded(List<MediaAdItem> mediaAdItems);

    void onNoAD(int errorCode);

    void onADStatusChanged(T item);
}
