/*
 * Serializable pairing of a PostInfo with a PostItem list; toString prints both through their own
 * toString.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class CommunityDetailsListData implements Serializable {

    public PostInfo info;
    public List<PostItem> list;

    @Override
    public String toString() {
        return "CommunityDetailsListData{" +
                "info=" + info +
                ", list=" + list +
                '}';
    }
}
