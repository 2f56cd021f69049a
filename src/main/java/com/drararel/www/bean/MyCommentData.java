/*
 * Serializable page of a user's comments: paging info plus a list of comment items, each carrying
 * author, content, votes, optional voice, image, gif or video media, and the topic it was posted
 * on.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

public class MyCommentData implements Serializable {
    public PostInfo info;
    public List<MyCommentItem> list;
    /**
     * One comment entry; its vote counts are ints, while passtime and id are strings.
     */
    public class MyCommentItem {
        public String cmt_type;
        public int status;
        public User u;
        public String content;
        public String id;
        public int precid;
        public int preuid;
        /**
         * Topic the comment belongs to, given as the id and text of an OriginalextInfo.
         */
        public OriginalextInfo topic;
        public ChildrenInfo parent;
        public String voiceuri;
        public CommentImage image;
        public String passtime;
        public CommentGif gif;
        public CommentVideo video;
        public int like_count;
        public int hate_count;
        /**
         * Reports only cmt_type, content and topic, leaving out author, counts and media.
         */
        @Override
        public String toString() {
            return "MyCommentItem{" +
                    "cmt_type='" + cmt_type + '\'' +
                    ", content='" + content + '\'' +
                    ", topic=" + topic +
                    '}';
        }
    }

    /**
     * Minimal id and text pair used for the topic field.
     */
    public class OriginalextInfo{
        public String id;
        public String text;
        @Override
        public String toString() {
            return "OriginalextInfo{" +
                    "id='" + id + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The list prints through each item's own toString, so output grows with the page size.
        return "MyCommentData{" +
                "info=" + info +
                ", list=" + list +
                '}';
    }
}
