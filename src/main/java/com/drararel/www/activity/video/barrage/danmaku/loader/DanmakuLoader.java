/*
 * Splits loading into two steps: load fills the loader from a stream, then a parser reads
 * getDataSource().
 */
package com.drararel.www.activity.video.barrage.danmaku.loader;

import java.io.InputStream;

/**
 * Reads danmaku data from a stream; the parser then turns getDataSource() into danmakus.
 */
public interface DanmakuLoader {

    void load(InputStream stream) throws IllegalDataException;

    /** What the last load read; empty before any load. */
    DanmakuDataSource getDataSource();
}
