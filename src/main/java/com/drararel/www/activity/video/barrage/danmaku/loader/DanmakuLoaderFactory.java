/*
 * Maps a format tag to a new loader instance, one per call.
 */
package com.drararel.www.activity.video.barrage.danmaku.loader;

/**
 * Gives the loader for a data format.
 */
public class DanmakuLoaderFactory {

    /** Danmaku XML, as in res/raw/comment.xml. */
    public static final String TAG_XML = "xml";

    /** The loader for the format, or null for a format that is not known. */
    public static DanmakuLoader create(String tag) {
        // The match is exact and case-sensitive, and a null tag yields null.
        if (TAG_XML.equals(tag)) {
            return new XmlDanmakuLoader();
        }
        return null;
    }
}
