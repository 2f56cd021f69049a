/*
 * Report payload for a video play duration and its source label. The int constructor widens
 * playTime to float, so a value built through it is always whole, e.g. 42 becomes 42.0. The no-arg
 * constructor leaves source null.
 */
package com.drararel.www.bean.report;

public class PlayTime {
    //视频播放时长
    public float play_time;

    public float getPlay_time() {
        return play_time;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String source;

    public String getSource() {
        return source;
    }

    public PlayTime(){}

    public void setPlay_time(float play_time) {
        this.play_time = play_time;
    }

    public PlayTime(int playTime, String source){
        this.play_time= playTime;
        this.source = source;
    }

    @Override
    public String toString() {
        return "PlayTime{" +
                "play_time=" + play_time +
                ", source='" + source + '\'' +
                '}';
    }
}
