/*
 * Two public int fields that also have setters, so a caller may fill them either way; as ints, the
 * second values must stay below 2^31.
 */
package com.drararel.www.bean.report;

/**
 * Data of an "app_online" report: the start and end of one foreground session, in seconds.
 */
public class AppOnline {
    public int begin_time;
    public int end_time;

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }
}
