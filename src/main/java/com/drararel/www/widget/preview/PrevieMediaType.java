/*
 * Stored in MediaItem; only VIDEO changes how PhotoPreviewAct shows a page.
 */
package com.drararel.www.widget.preview;

/**
 * The kind of media a preview page shows.
 */
public enum PrevieMediaType {
    IMAGE,
    GIF,
    VIDEO
}
