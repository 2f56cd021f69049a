/*
 * Holds one feed post in public fields filled from the server JSON, plus fields that only list
 * code fills in (attitude, personal, attentionUsers, adRef). Identity rests on id alone: equals
 * and hashCode both read only id, so two objects for the same post count as one in sets and list
 * lookups, even when their counts or type differ.
 */
package com.drararel.www.bean;

import com.zaldarel.ads.nati.NativeAdRef;

import java.io.Serializable;
import java.util.List;

/**
 * One post of a feed, parsed from the server JSON; PostItem_rm is its persisted twin.
 * type is "text", "image", "gif" or "video" from the server; the lists add "head" (a header row
 * built in code, carrying personal) and "post_ad_image" / "post_ad_video" (an ad row carrying
 * adRef). Two posts are equal when their ids are equal.
 */
public class PostItem implements Serializable {
    public String id;
    /**
     * 4 marks an essence (featured) post.
     */
    public int status;
    public int up;
    public int down;
    public int forward;
    public int comment;
    public String text;
    public String passtime;
    public String type;
    public int is_best;
    public User u;
    public String share_url;
    public Video video;
    public Image image;
    public Gif gif;
    public List<Comment> top_comments;
    /**
     * 1 when the current user has collected the post, 0 otherwise.
     */
    public int is_bookmark;
    /**
     * 1 when the video row shows the danger sign (iv_danger), any other value hides it.
     */
    public int video_signs;

    /**
     * The current user's feedback: 0 none, 1 liked, 2 disliked. Kept on the client, not sent.
     */
    public int attitude;
    /**
     * Profile shown by a "head" row.
     */
    public Personal personal;
    /**
     * Suggested users shown by a "head" row of the attention list.
     */
    public List<AttentionUser> attentionUsers;
    /**
     * Ad shown by a "post_ad_image" or "post_ad_video" row.
     */
    public NativeAdRef adRef;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PostItem)) {
            return false;
        }
        PostItem post = (PostItem) other;
        // A post with a null id equals only itself, through the identity check above; the id test
        // here fails even against another post whose id is null.
        return id != null && id.equals(post.id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a post with a null id falls back to
        // its identity hash, matching the identity-only equality it gets.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        // Leaves out the media objects, top_comments, video_signs, attitude and the fields added
        // in code, so a log line shows only ids, counts and texts.
        return "PostItem{" +
                "id='" + id + '\'' +
                ", status=" + status +
                ", up=" + up +
                ", down=" + down +
                ", forward=" + forward +
                ", comment=" + comment +
                ", text='" + text + '\'' +
                ", passtime='" + passtime + '\'' +
                ", type='" + type + '\'' +
                ", is_best=" + is_best +
                ", u=" + u +
                ", share_url='" + share_url + '\'' +
                ", is_bookmark=" + is_bookmark +
                '}';
    }
}
