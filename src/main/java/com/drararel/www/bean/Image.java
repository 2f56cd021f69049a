/*
 * Serializable holder for a post picture: full and thumbnail sizes, the long-picture mark, and URL
 * lists for the small, normal, big, download and link variants.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Picture of a post; Image_rm is its persisted twin. long_picture is 1 for a long picture.
 */
public class Image implements Serializable {

    public int width;
    public int height;
    public int long_picture;
    public int thumbnail_width;
    public int thumbnail_height;

    /**
     * Lists of URL strings; the first entry is the one used.
     */
    public List<String> thumbnail_small;
    public List<String> thumbnail;
    public List<String> download_url;
    public List<String> big;
    public List<String> thumbnail_link;
    public List<String> thumbnail_picture;
}
