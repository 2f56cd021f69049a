/*
 * A parser whose parse() always returns a new empty list, so a DanmakuView prepared with it starts
 * with no danmakus.
 */
package com.drararel.www.activity.video;

import android.content.Context;

import com.drararel.www.activity.video.barrage.danmaku.model.Danmaku;
import com.drararel.www.activity.video.barrage.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The parser used when there are no barrage data: it gives no danmakus, so only the ones the user
 * writes appear.
 */
public class EmptyDanmakuParser extends BaseDanmakuParser {

    /**
     * The context is not kept.
     */
    public EmptyDanmakuParser(Context context) {
    }

    @Override
    public List<Danmaku> parse() {
        return new ArrayList<Danmaku>();
    }
}
