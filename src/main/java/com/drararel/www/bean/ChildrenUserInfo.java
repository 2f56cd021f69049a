/*
 * Serializable record of a user profile, holding ids, account links, display fields and room
 * details.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class ChildrenUserInfo implements Serializable{
    public String id;
    public String username;
    public String qq_uid;
    public String weibo_uid;
    public String qzone_uid;

    public boolean is_vip;
    public String sex;
    public String profile_image;
    public String personal_page;
    public int total_cmt_like_count;

    /**
     * Prints all fourteen fields, quoting strings but not is_vip or total_cmt_like_count; a null
     * string field shows as 'null' in quotes.
     */
    @Override
    public String toString() {
        return "ChildrenUserInfo{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", qq_uid='" + qq_uid + '\'' +
                ", weibo_uid='" + weibo_uid + '\'' +
                ", qzone_uid='" + qzone_uid + '\'' +
                ", is_vip=" + is_vip +
                ", sex='" + sex + '\'' +
                ", profile_image='" + profile_image + '\'' +
                ", personal_page='" + personal_page + '\'' +
                ", total_cmt_like_count=" + total_cmt_like_count +
                ", room_name='" + room_name + '\'' +
                ", room_role='" + room_role + '\'' +
                ", room_url='" + room_url + '\'' +
                ", room_icon='" + room_icon + '\'' +
                '}';
    }

    /**
     * These four room fields sit below toString, but declaration order has no effect, and toString
     * already includes them.
     */
    public String room_name;
    public String room_role;
    public String room_url;
    public String room_icon;

}
