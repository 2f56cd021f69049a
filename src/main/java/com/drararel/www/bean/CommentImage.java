/*
 * Serializable holder for a comment picture: full and thumbnail sizes plus URL lists.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Picture attached to a comment. long_picture is 1 for a long picture.
 */
public class CommentImage implements Serializable {
    public int width;
    public int height;
    /**
     * 0 when never set; any value other than 1 means an ordinary picture.
     */
    public int long_picture;
    public int thumbnail_width;
    public int thumbnail_height;
    /**
     * Lists of URL strings; the first entry is the one used.
     */
    public List<String> images;
    public List<String> thumbnail;
    public List<String> thumbnail_link;

    @Override
    public String toString() {
        // Thumbnail sizes and lists are left out of the string.
        return "CommentImage{" +
                "width=" + width +
                ", height=" + height +
                ", images=" + images +
                '}';
    }
}
