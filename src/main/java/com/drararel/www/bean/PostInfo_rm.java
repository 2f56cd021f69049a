/*
 * Realm-stored copy of PostInfo with the same count and np fields; its toString also prints the
 * label PostInfo.
 */
package com.drararel.www.bean;

import io.realm.RealmObject;

public class PostInfo_rm extends RealmObject {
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
