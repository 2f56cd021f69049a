/*
 * Serializable search results: paging info plus the matching post items.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class PostSearchResult implements Serializable {

    public PostSearchInfo info;

    public List<PostItem> list;

    @Override
    public String toString() {
        return "PostSearchResult{" +
                "info=" + info +
                ", list=" + list +
                '}';
    }

    /**
     * Unlike PostInfo, np here is a String, not a long.
     */
    public class PostSearchInfo implements Serializable {
        public int count;
        public String np;
    }
}
