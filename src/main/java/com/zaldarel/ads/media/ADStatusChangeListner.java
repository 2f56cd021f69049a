/*
 * Callback receiving a media ad item whose status has changed.
 */
package com.zaldarel.ads.media;

import com.zaldarel.ads.internal.bean.data.MediaAdItem;

public interface ADStatusChangeListner<T> {
    void onADStatusChanged(MediaAdItem<T> info);
}
