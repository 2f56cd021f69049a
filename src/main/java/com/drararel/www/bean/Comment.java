/*
 * Serializable comment record carrying counts, type, content and its author as a User.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class Comment implements Serializable{

    public int voicetime;
    public int status;
    public int hate_count;
    public String cmt_type;
    public int precid;
    public String content;
    public int like_count;
    public User u;
    public String id;


    /**
     * Prints every field except id, so two comments with equal fields log identically; u is
     * rendered through User's own toString, or as null.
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
