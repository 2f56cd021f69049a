/*
 * Inherits ThirdApiAdLoader unchanged: each load posts a failure on the main looper, after which
 * isAdPoolInitFailed returns true.
 */
package com.zaldarel.ads.third.sixroom.nati;

import android.content.Context;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.third.ThirdApiAdLoader;

/**
 * Loads the live-room list (SixRoomNativeAdData) of a live-room feed ad. Like SixRoomAdLoader,
 * every load fails: the partner's endpoint and answer format are not part of this build.
 */
public class SixRoomNativeAdLoader extends ThirdApiAdLoader {

    public SixRoomNativeAdLoader(Context context, AdItem adItem) {
        super(context, adItem);
    }
}
