/*
 * Serializable holder for a comment video: its length, frame and thumbnail sizes, and URL lists.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Video attached to a comment; duration is in seconds.
 */
public class CommentVideo implements Serializable {
    /**
     * Whole seconds, e.g. 75 reads as 1:15.
     */
    public long duration;
    public int width;
    public int height;
    public int thumbnail_width;
    public int thumbnail_height;
    /**
     * Lists of URL strings; the first entry is the one used.
     */
    public List<String> video;
    public List<String> thumbnail;
    public List<String> thumbnail_link;

    @Override
    public String toString() {
        // Sizes and thumbnails are left out of the string.
        return "CommentVideo{" +
                "duration=" + duration +
                ", video=" + video +
                '}';
    }
}
