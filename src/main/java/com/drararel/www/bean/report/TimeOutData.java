/*
 * Describes one failed request in public fields with setters. duration and speed are strings and
 * status_code is the int HTTP code.
 */
package com.drararel.www.bean.report;

/**
 * Data of a "network_monitor" report: a request that did not answer 200 or 304.
 */
public class TimeOutData {
    public String url;
    /**
     * Kept as a string, like speed, so whatever format the caller built is reported as is.
     */
    public String duration;
    public int status_code;
    public String speed;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Prints all four fields, so one log line shows the url, timing and code of the failed
        // request.
        return "TimeOutData{" +
                "url='" + url + '\'' +
                ", duration='" + duration + '\'' +
                ", status_code=" + status_code +
                ", speed='" + speed + '\'' +
                '}';
    }
}
