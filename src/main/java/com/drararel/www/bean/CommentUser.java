/*
 * Serializable user record shaped like ChildrenUserInfo, except that total_cmt_like_count is a
 * String here and there is no toString.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class CommentUser implements Serializable{

    public String id;
    public String username;
    public String qq_uid;
    public String weibo_uid;
    public String qzone_uid;
    public boolean is_vip;
    public String sex;
    public String profile_image;
    public String personal_page;
    public String total_cmt_like_count;
    public String room_name;
    public String room_role;
    public String room_url;
    public String room_icon;

}
