/*
 * Holds one user's profile as a plain mutable object: identity, membership and moderator flags,
 * okhttp3 cookies, image addresses, counters and string lists. Every field is public with no
 * validation, so other code reads and writes it directly; for example, UserInfoModel's
 * introduction edit sets introduction on the UserData that UserModule.getUser() returns. toString
 * prints every field for logging.
 */
package com.drararel.www.bean;

import java.util.List;

import okhttp3.Cookie;

/**
 * Most counters are ints that default to 0 when unset, while level and the like count are Strings
 * that default to null.
 */
public class UserData {
    /**
     * 用户id
     */
    public String id;
    /**
     * is_vip  是否是会员，true 是会员；false 不是
     */
    public boolean is_vip;
    /**
     * 用户cookie
     */
    public List<Cookie> cookies;
    /**
     * 用户背景图
     */
    public String background_image;
    /**
     * 用户头像
     */
    public String profile_image;
    /**
     * 用户大图
     */
    public String profile_image_large;
    /**
     * 用户的性别
     */
    public String sex;
    /**
     * 用户名
     */
    public String username;
    /**
     * 等级
     */
    public String level;
    /**
     * 用户手机号
     */
    public String phone;
    /**
     * 粉丝数目
     */
    public int fans_count;
    /**
     * 关注数目
     */
    public int follow_count;
    /**
     * 帖子数目
     */
    public int tiezi_count;
    /**
     * 收藏数目
     */
    public int bookmark;
    /**
     * 评论数目
     */
    public int comment_count;
    /**
     * 用户认证描述
     */
    public String v_desc;
    /**
     * 用户简介
     */
    public String introduction;
    /**
     * 关注关系
     */
    public int relationship;
    public String trade_ruler;
    /**
     * 用户生日
     */
    public String birthday;

    /**
     * Kept as a String, unlike the int counters above, so it needs parsing before any arithmetic.
     */
    public String total_cmt_like_count;  // 获赞数

    /**
     * 喜欢列表
     */
    public List<String> likeList;
    /**
     * 讨厌列表
     */
    public List<String> hateList;
    /**
     * 收藏列表
     */
    public List<String> collectList;
    /**
     *  判断用户是否是版主
     */
    public boolean manager;


    /**
     * String fields are wrapped in single quotes and nulls print as null; the lists and cookies
     * print through their own toString, so the output grows with them.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "id='" + id + '\'' +
                ", is_vip=" + is_vip +
                ", cookies=" + cookies +
                ", background_image='" + background_image + '\'' +
                ", profile_image='" + profile_image + '\'' +
                ", profile_image_large='" + profile_image_large + '\'' +
                ", sex='" + sex + '\'' +
                ", username='" + username + '\'' +
                ", level='" + level + '\'' +
                ", phone='" + phone + '\'' +
                ", fans_count=" + fans_count +
                ", follow_count=" + follow_count +
                ", tiezi_count=" + tiezi_count +
                ", bookmark=" + bookmark +
                ", comment_count=" + comment_count +
                ", v_desc='" + v_desc + '\'' +
                ", introduction='" + introduction + '\'' +
                ", relationship=" + relationship +
                ", trade_ruler='" + trade_ruler + '\'' +
                ", birthday='" + birthday + '\'' +
                ",获赞数: total_cmt_like_count='" + total_cmt_like_count + '\'' +
                ", likeList=" + likeList +
                ", hateList=" + hateList +
                ", collectList=" + collectList +
                ", manager=" + manager +
                '}';
    }
}
