/*
 * Serializable holder for a comment GIF: its thumbnail size and its URL lists.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Animated picture attached to a comment.
 */
public class CommentGif implements Serializable {
    public int thumbnail_width;
    public int thumbnail_height;
    /**
     * Lists of URL strings; the first entry is the one used.
     */
    public List<String> images;
    public List<String> download;
    public List<String> thumbnail;
    public List<String> thumbnail_link;

    @Override
    public String toString() {
        // Prints only images; the download and thumbnail lists are left out.
        return "CommentGif{" +
                "images=" + images +
                '}';
    }
}
