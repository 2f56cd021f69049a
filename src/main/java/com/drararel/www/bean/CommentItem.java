/*
 * Comment model shared by two kinds of screens. It has public fields named after the server JSON
 * for the newer lists, and private flat fields with accessors for the older ones. The same class
 * also stands for non-comment list rows, which are told apart by type. It carries display flags
 * for the list (isNew, isShowHotIcon, splitLine) beside the server data. Identity for equals and
 * hashCode rests on id alone.
 */
package com.drararel.www.bean;

import com.zaldarel.ads.nati.NativeAdRef;

import java.io.Serializable;
import java.util.List;

/**
 * One comment of a post, parsed from the server JSON. type is "text", "image", "gif", "video" or
 * "voice" from the server; the lists add "head", "comment_header", "exemption" (end row) and
 * "comment_ad_image" (an ad row carrying adRef). Two comments are equal when their ids are equal.
 * The older screens fill the flat fields (uname, profile, dingCount, itemObject, ...) through the
 * accessors instead.
 */
public class CommentItem implements Serializable {

    public String id;
    public int status;
    public String ctime;
    public int like_count;
    public int hate_count;
    public int data_id;
    public String content;
    /**
     * Also holds the list-only row kinds, so code that switches on it must handle those as well as
     * the server's comment kinds.
     */
    public String type;
    /**
     * 1 marks a hot comment.
     */
    public int magic;
    /**
     * Text of the "more replies" link shown under the last reply in children.
     */
    public String more;
    /**
     * Number of all replies; a "view all" link shows when it is above 0.
     */
    public int more_num;
    /**
     * image, gif and video each pair with the type of the same name.
     */
    public CommentImage image;
    public CommentGif gif;
    public CommentVideo video;
    /**
     * Author of the comment; replies carry a ChildrenUserInfo instead.
     */
    public CommentUser user;
    public List<ChildrenInfo> children;

    /**
     * The post the comment belongs to.
     */
    public PostItem postItem;
    /**
     * Ad shown by a "comment_ad_image" row.
     */
    public NativeAdRef adRef;

    /**
     * Set on the first comment of the newest section.
     */
    public boolean isNew;
    /**
     * Set on the first hot comment.
     */
    public boolean isShowHotIcon;
    /**
     * 1 draws a full-width split line below the row (last hot comment).
     */
    public int splitLine;

    /**
     * Up count as text for the older screens, kept apart from like_count; setting one never
     * changes the other.
     */
    private String dingCount;
    /**
     * voiceuri and voicetime describe a voice comment for the older screens; voicetime is text, so
     * it needs parsing before arithmetic.
     */
    private String voiceuri;
    private String voicetime;
    private String profile;
    private String uname;
    private String uid;
    private String qqUid;
    private String sinaUid;
    private String sex;
    private ListItemObject itemObject;

    /**
     * getId and setId work on the public id field, so both styles of screen see the same id, and
     * equals follows whichever set it.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getContent and setContent likewise share the public content field.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDingCount() {
        return dingCount;
    }

    public void setDingCount(String dingCount) {
        this.dingCount = dingCount;
    }

    public String getVoiceuri() {
        return voiceuri;
    }

    public void setVoiceuri(String voiceuri) {
        this.voiceuri = voiceuri;
    }

    public String getVoicetime() {
        return voicetime;
    }

    public void setVoicetime(String voicetime) {
        this.voicetime = voicetime;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setQqUid(String qqUid) {
        this.qqUid = qqUid;
    }

    public void setSinaUid(String sinaUid) {
        this.sinaUid = sinaUid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Post of the older screens, separate from the public postItem; neither is derived from the
     * other.
     */
    public ListItemObject getItemObject() {
        return itemObject;
    }

    public void setItemObject(ListItemObject itemObject) {
        this.itemObject = itemObject;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also admits subclasses of CommentItem.
        if (!(other instanceof CommentItem)) {
            return false;
        }
        CommentItem comment = (CommentItem) other;
        // Equality is by id alone, so the same comment loaded twice with different counts still
        // matches, e.g. two objects with id "42". A comment with a null id equals only itself.
        return id != null && id.equals(comment.id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: comments with a null id hash by identity and the rest by id, so
        // changing id after insertion into a HashSet loses the entry.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        // user prints through its own toString; children, media and postItem are left out.
        return "CommentItem{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", like_count=" + like_count +
                ", hate_count=" + hate_count +
                ", user=" + user +
                '}';
    }
}
