/*
 * Pairs a PostInfo with a CommentDetailsInfo, and toString delegates to both; it is not
 * Serializable.
 */
package com.drararel.www.bean;

public class CommentDetailsResult {

    public PostInfo info;
    public CommentDetailsInfo comment;

    @Override
    public String toString() {
        return "CommentDetailsResult{" +
                "info=" + info +
                ", comment=" + comment +
                '}';
    }

}
