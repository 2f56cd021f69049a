/*
 * Comment sections for a post: top comments, normal comments and the author's uid.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class PostDetailCommentData implements Serializable {
    public CommentData top;
    public CommentData normal;
    public int author_uid;
}
