/*
 * Serializable plain record of one user; fans_count is a long, while is_follow and gender are
 * ints.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class AttentionUser implements Serializable{

    public String uid;
    public String id;
    public String screen_name;
    public String header;
    public long fans_count;
    public int is_follow;
    public int gender;
    public boolean is_vip;


}
