/*
 * Post detail keyed by an id string, carrying its list of post items and a toString showing both.
 */
package com.drararel.www.bean;

import io.realm.annotations.PrimaryKey;

import java.util.List;

public class PostDetailData {
    @PrimaryKey
    public String id;
    public List<PostItem> list;

    @Override
    public String toString() {
        return "PostDetailData{" +
                "id='" + id + '\'' +
                ", list=" + list +
                '}';
    }
}
