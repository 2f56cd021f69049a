/*
 * Realm-storable copy of Comment that links its author as User_rm; it declares no primary key.
 */
package com.drararel.www.bean;

import io.realm.RealmObject;

import java.io.Serializable;

public class Comment_rm extends RealmObject implements Serializable {

    public int voicetime;
    public int status;
    public int hate_count;
    public String cmt_type;
    public int precid;
    public String content;
    public int like_count;
    public User_rm u;
    public String id;


    /**
     * Uses the same format as Comment's, including the "Comment{" label, so log lines can't tell
     * the two apart; id is omitted.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "voicetime=" + voicetime +
                ", status=" + status +
                ", hate_count=" + hate_count +
                ", cmt_type='" + cmt_type + '\'' +
                ", precid=" + precid +
                ", content='" + content + '\'' +
                ", like_count=" + like_count +
                ", u=" + u +
                '}';
    }



}
