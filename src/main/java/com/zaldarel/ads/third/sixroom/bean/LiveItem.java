/*
 * Public-field holder for one live room: user, room, pictures, count and screen ratio.
 */
package com.zaldarel.ads.third.sixroom.bean;

/**
 * 直播类型的数据
 */
public class LiveItem {

    public int uid; // 用户ID
    public String username; // 用户名
    public String pic;
    public String pospic;
    public int rid; // 房间id
    public int sex;
    public int count;

    public double screenRatio;

}
