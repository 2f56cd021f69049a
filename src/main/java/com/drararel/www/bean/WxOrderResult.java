/*
 * Holds the fields of a payment order response, all as raw strings.
 */
package com.drararel.www.bean;

public class WxOrderResult {
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
}
