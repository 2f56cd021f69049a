/*
 * Stores the UserData profile as a Realm object, with id as the primary key so Realm keeps at most
 * one row per user id. It has the same fields, except that cookies become a RealmList of
 * Cookie_rm, the string lists become RealmLists, and relationship is not stored.
 */
package com.drararel.www.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 用户实体  数据库
 */

public class UserData_rm extends RealmObject {

    /**
     * 用户id
     */
    @PrimaryKey
    public String id;
    /**
     * is_vip  是否是会员，true 是会员；false 不是
     */
    public boolean is_vip;
    /**
     * 用户cookie
     */
    public RealmList<Cookie_rm> cookieRms;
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
    public String trade_ruler;
    /**
     * 用户生日
     */
    public String birthday;

    /**
     * A String here as in UserData, so copying between the two needs no conversion for this field.
     */
    public String total_cmt_like_count;  // 获赞数

    /**
     * 喜欢列表
     */

    public RealmList<String> likeList;
    /**
     * 讨厌列表
     */

    public RealmList<String> hateList;
    /**
     * 收藏列表
     */

    public RealmList<String> collectList;
    /**
     *  判断用户是否是版主
     */
    public boolean manager;
}
