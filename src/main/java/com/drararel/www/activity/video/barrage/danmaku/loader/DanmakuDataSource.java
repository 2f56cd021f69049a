/*
 * Holds the raw entries a loader has read, in reading order, for a parser to turn into danmakus.
 * Each entry pairs an unparsed attribute string with its text.
 */
package com.drararel.www.activity.video.barrage.danmaku.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw entries a loader read: each one's attribute string (e.g. "time,type,size,color") and
 * its text.
 */
public class DanmakuDataSource {

    /** One raw entry. */
    public static class Entry {
        public final String attributes;
        public final String text;

        public Entry(String attributes, String text) {
            this.attributes = attributes;
            this.text = text;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();

    public void add(Entry entry) {
        entries.add(entry);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Entry> getEntries() {
        return entries;
    }
}
