/*
 * Serializable page of CommentItem entries with an Info holder; CommentInfo is a non-static inner
 * class.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable{

    public Info info;

    public class CommentInfo{

        public int count;
        public String np;
    }

    public List<CommentItem> list;


}
