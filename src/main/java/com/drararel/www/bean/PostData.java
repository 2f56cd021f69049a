/*
 * Feed page for one tag: pinned items in top, the main item list and paging info, exposed both as
 * public fields and through plain getters and setters.
 */
package com.drararel.www.bean;

import java.util.List;

public class PostData {
    public String tag;
    /**
     * Kept apart from list; the setters replace either list whole.
     */
    public List<PostItem> top;
    public PostInfo info;
    public List<PostItem> list;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<PostItem> getTop() {
        return top;
    }

    public void setTop(List<PostItem> top) {
        this.top = top;
    }

    public PostInfo getInfo() {
        return info;
    }

    public void setInfo(PostInfo info) {
        this.info = info;
    }

    public List<PostItem> getList() {
        return list;
    }

    public void setList(List<PostItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Both lists print through each PostItem's toString, so output can be long for large
        // pages.
        return "PostData{" +
                "tag='" + tag + '\'' +
                ", top=" + top +
                ", info=" + info +
                ", list=" + list +
                '}';
    }
}
