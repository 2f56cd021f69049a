/*
 * Realm-stored post keyed by id: vote, forward and comment counts, text, type, author, optional
 * video, image or gif media, top comments and a bookmark flag.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class PostItem_rm extends RealmObject implements Serializable {
    @PrimaryKey
    public String id;
    public int status;
    public int up;
    public int down;
    public int forward;
    public int comment;
    public String text;
    public String passtime;
    public String type;
    /**
     * is_best and is_bookmark are ints rather than booleans.
     */
    public int is_best;
    public User_rm u;
    public String share_url;
    public Video_rm video;
    public Image_rm image;
    public Gif_rm gif;
    public RealmList<Comment_rm> top_comments;
    public int is_bookmark;
}
