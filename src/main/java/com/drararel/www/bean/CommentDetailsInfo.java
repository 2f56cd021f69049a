/*
 * Comment detail record with counts, content, an attached image, gif or video, the author and
 * child entries. Unlike most sibling beans, it is not Serializable.
 */
package com.drararel.www.bean;

import java.util.List;

public class CommentDetailsInfo {

    public String id;
    public int status;
    public String ctime;
    public int like_count;
    public int hate_count;
    public int data_id;
    public String content;
    public String type;
    public String more;
    public CommentImage image;
    public CommentGif gif;
    public CommentVideo video;
    public ChildrenUserInfo user;
    public List<ChildrenInfo> children;

    /**
     * Includes every field; nested objects print through their own toString, and children prints
     * in List form such as [a, b], or as null.
     */
    @Override
    public String toString() {
        return "CommentDetailsInfo{" +
                "id='" + id + '\'' +
                ", status=" + status +
                ", ctime='" + ctime + '\'' +
                ", like_count=" + like_count +
                ", hate_count=" + hate_count +
                ", data_id=" + data_id +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", more='" + more + '\'' +
                ", image=" + image +
                ", gif=" + gif +
                ", video=" + video +
                ", user=" + user +
                ", children=" + children +
                '}';
    }
}
