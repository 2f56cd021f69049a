/*
 * Plain holder for a VIP membership status; every value except is_vip is a String.
 */
package com.drararel.www.bean;

public class VipStatus {
    public String days;
    public String expire_time;
    public boolean is_vip;
    public String orders_count;
    public String start_time;
    public String status;
    public String token;
}
