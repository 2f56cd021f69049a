/*
 * Serializable holder for a post GIF: its long-picture mark, full and thumbnail sizes, and URL
 * lists for the download, the still frame and the thumbnails.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Animated picture of a post; Gif_rm is its persisted twin.
 */
public class Gif implements Serializable {

    public int long_picture;
    public int width;
    public int height;
    public int thumbnail_width;
    public int thumbnail_height;
    /**
     * Lists of URL strings; the first entry is the one used.
     */
    public List<String> download_url;
    public List<String> gif_thumbnail;
    public List<String> images;
    public List<String> thumbnail_picture;
    public List<String> thumbnail_link;
}
