/*
 * Holds one user from a search result; unlike UserData, the counters and follow state are Strings,
 * and both id and userid are kept. It is Serializable, so an item can go through Java
 * serialization along with its UserSearchResult, and toString quotes every String field for logs.
 */
package com.drararel.www.bean;

import java.io.Serializable;

/**
 * 用户搜索结果  数据类
 */

public class UserSearchItem implements Serializable {

    public String id;
    public String userid;
    public String username;
    public String sex; // 性别
    public String profile_image; // 头像
    public String profile_image_large; // 大头像
    public boolean is_vip;
    public String introduction; // 简介
    public String background_image; // 背景图
    /**
     * Counts here are Strings, so an empty or non-numeric value has to be handled before parsing
     * them as numbers.
     */
    public String follow_count;
    public String fans_count; // 粉丝数
    public String fans_add;
    public String is_follow; // 是否关注
    public String tiezi_count; // 帖子数
    public String comment_count; // 评论数

    @Override
    public String toString() {
        return "UserSearchItem{" +
                "id='" + id + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", sex='" + sex + '\'' +
                ", profile_image='" + profile_image + '\'' +
                ", profile_image_large='" + profile_image_large + '\'' +
                ", is_vip=" + is_vip +
                ", introduction='" + introduction + '\'' +
                ", background_image='" + background_image + '\'' +
                ", follow_count='" + follow_count + '\'' +
                ", fans_count='" + fans_count + '\'' +
                ", fans_add='" + fans_add + '\'' +
                ", is_follow='" + is_follow + '\'' +
                ", tiezi_count='" + tiezi_count + '\'' +
                ", comment_count='" + comment_count + '\'' +
                '}';
    }
}
