/*
 * Keeps the data source and display that a parser needs. Callers set both and then call parse(),
 * which subclasses implement against these fields.
 */
package com.drararel.www.activity.video.barrage.danmaku.parser;

import com.drararel.www.activity.video.barrage.danmaku.loader.DanmakuDataSource;
import com.drararel.www.activity.video.barrage.danmaku.model.Danmaku;
import com.drararel.www.activity.video.barrage.danmaku.model.android.DanmakuDisplay;

import java.util.List;

/**
 * Turns loaded danmaku data into danmakus. The view gives it the display before parsing, since
 * text sizes depend on the screen density.
 */
public abstract class BaseDanmakuParser {

    /**
     * Null until load is called; subclasses must handle that case.
     */
    protected DanmakuDataSource dataSource;
    private DanmakuDisplay display;

    /**
     * Keeps the given source itself and returns this, so load(..).parse() can be chained.
     */
    public BaseDanmakuParser load(DanmakuDataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public void setDisplay(DanmakuDisplay display) {
        this.display = display;
    }

    /** The display set by the view, or null before the view is prepared. */
    public DanmakuDisplay getDisplay() {
        return display;
    }

    /** The danmakus of the data, in any order. */
    public abstract List<Danmaku> parse();
}
