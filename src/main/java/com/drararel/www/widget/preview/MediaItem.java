/*
 * A plain serializable value passed to the preview in an Intent extra. All fields are public and
 * set by the constructor, with no checks on the url or the sizes.
 */
package com.drararel.www.widget.preview;

import java.io.Serializable;

/**
 * One page of the media preview: what to show and where it is. width and height are the video's
 * size in pixels, 0 when not known.
 */
public class MediaItem implements Serializable {
    public PrevieMediaType mediaType;
    public String url;
    public int width;
    public int height;

    public MediaItem(PrevieMediaType mediaType, String url, int width, int height) {
        this.mediaType = mediaType;
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
