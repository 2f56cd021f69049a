/*
 * Creates a new Danmaku on each call, with only its type set.
 */
package com.drararel.www.activity.video.barrage.danmaku.model.android;

import com.drararel.www.activity.video.barrage.danmaku.model.Danmaku;

/**
 * Makes empty danmakus of a type, to be filled by the caller.
 */
public class DanmakuFactory {

    public Danmaku createDanmaku(int type) {
        return new Danmaku(type);
    }
}
