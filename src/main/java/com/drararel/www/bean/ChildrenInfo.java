/*
 * Serializable model of one reply, also reused as a placeholder row whose only meaningful field is
 * type. The full constructor copies the fields the detail list needs. It leaves status, ctime,
 * data_id, delete and to_user at their defaults.
 */
package com.drararel.www.bean;

import java.io.Serializable;

/**
 * A reply under a comment, and a row of the comment detail list. type is "text", "image", "gif"
 * or "video" from the server; the detail list adds "load_more", "original_post" and "exemption"
 * rows built with the type-only constructor.
 */
public class ChildrenInfo implements Serializable {

    public String id;
    public int status;
    public String ctime;
    public int like_count;
    public int hate_count;
    public int data_id;
    public String content;
    /**
     * Also holds the list-only row kinds, so code that branches on it must handle those as well as
     * the server's.
     */
    public String type;
    /**
     * 0 while the comment still exists.
     */
    public int delete;
    /**
     * Each media field pairs with the type of the same name.
     */
    public CommentImage image;
    public CommentGif gif;
    public CommentVideo video;
    public ChildrenUserInfo user;
    /**
     * The user this reply answers.
     */
    public ChildrenUserInfo to_user;
    /**
     * Set on the main comment row when the comment detail was opened outside the post detail
     * page, where the list also offers the original post.
     */
    public boolean showOriginalPost;

    public ChildrenInfo() {
    }

    /**
     * Only type is set; everything else stays null, 0 or false.
     */
    public ChildrenInfo(String type) {
        this.type = type;
    }

    /**
     * to_user is not a parameter, so rows built here carry no reply target.
     */
    public ChildrenInfo(String id, int like_count, int hate_count, String content, String type, CommentImage image,
                        CommentGif gif, CommentVideo video, ChildrenUserInfo user, boolean showOriginalPost) {
        this.id = id;
        this.like_count = like_count;
        this.hate_count = hate_count;
        this.content = content;
        this.type = type;
        this.image = image;
        this.gif = gif;
        this.video = video;
        this.user = user;
        this.showOriginalPost = showOriginalPost;
    }

    @Override
    public String toString() {
        // user and to_user print through their own toString.
        return "ChildrenInfo{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", like_count=" + like_count +
                ", hate_count=" + hate_count +
                ", user=" + user +
                ", to_user=" + to_user +
                '}';
    }
}
