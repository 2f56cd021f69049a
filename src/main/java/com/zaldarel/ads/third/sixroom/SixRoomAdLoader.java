/*
 * Adds nothing to ThirdApiAdLoader, so each load ends in a posted failure and the pool of live
 * rooms stays empty.
 */
package com.zaldarel.ads.third.sixroom;

import android.content.Context;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.third.ThirdApiAdLoader;

/**
 * Loads the live-room list (SixRoomAdData) for a SixRoomItem. The partner's list endpoint
 * (SixRoomConstants.SR_BaseUrl) is outside this build and its answer format is not known here,
 * so every load fails.
 */
public class SixRoomAdLoader extends ThirdApiAdLoader {

    public SixRoomAdLoader(Context context, AdItem adItem) {
        super(context, adItem);
    }
}
