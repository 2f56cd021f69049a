/*
 * Paging info for a list: an item count and np, a long value shown by toString.
 */
package com.drararel.www.bean;

public class PostInfo {
    public int count;
    public long np;

    @Override
    public String toString() {
        return "PostInfo{" +
                "count=" + count +
                ", np=" + np +
                '}';
    }
}
