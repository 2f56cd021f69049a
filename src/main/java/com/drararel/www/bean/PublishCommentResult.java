/*
 * Result of publishing a comment: paging info with a long np, and data holding a numeric code,
 * info text and the comment item.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class PublishCommentResult implements Serializable {
    public publishInfo info;
    public publishData data;

    public class publishInfo {
        public int count;
        public long np;
    }

    public class publishData {
        public int code;
        public CommentItem comment;
        public String info;
    }
}
