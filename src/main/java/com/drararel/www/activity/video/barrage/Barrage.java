/*
 * A plain data holder with public mutable fields and no behaviour; only id starts non-null.
 */
package com.drararel.www.activity.video.barrage;

/**
 * One barrage comment of a video, as the barrage screen shows it: its text, its like count and
 * whether it is the user's own and whether the user liked it.
 */
public class Barrage {

    /** The comment's id on the server; empty for a comment typed here and not yet loaded back. */
    public String id = "";
    /**
     * The comment text; null until set.
     */
    public String content;
    /** The number of likes, as text. */
    public String likeCount;
    /** True for a comment the user wrote; it is drawn with the user's avatar. */
    public boolean isMine;
    /** True when the user liked the comment. */
    public boolean isLiked;
}
