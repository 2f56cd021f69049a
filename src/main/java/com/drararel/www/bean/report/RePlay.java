/*
 * A replay count and its source page, each public and settable; the count starts at zero until
 * set.
 */
package com.drararel.www.bean.report;

/**
 * Data of a "video_replay" report: how many times the video was replayed, and from where.
 */
public class RePlay {
    public int total;
    public String source;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
