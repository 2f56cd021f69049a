/*
 * One public total, set through setTotal or directly; which count it is depends on the report that
 * carries it.
 */
package com.drararel.www.bean.report;

/**
 * Data of the counting reports (video_play, play_left_jump_count, play_right_jump_count).
 */
public class CountData {
    public int total;

    public void setTotal(int total) {
        this.total = total;
    }
}
