package com.drararel.www.bean;

import java.io.Serializable;

/**
 * Serializable user profile: identity, avatar and background images, verification and level
 * fields, activity counts and a VIP flag.
 */
public class Personal implements Serializable {
    public String id;
    public String phone;
    public int relationship;
    public String profile_image;
    public String profile_image_large;
    public String username;
    public String sex;
    public String jie_v;
    public String sina_v;
    public String v_desc;
    public String level;
    public String introduction;
    /**
     * Counts mix types: like, fan and follow counts are strings, while post and comment counts are
     * ints.
     */
    public String total_cmt_like_count;
    public String fans_count;
    public int bookmark;
    public String follow_count;
    public int tiezi_count;
    public int comment_count;
    public String background_image;
    public boolean is_vip;
}
