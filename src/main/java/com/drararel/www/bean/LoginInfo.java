/*
 * Plain login reply record in which every field, expires_in included, is a string.
 */
package com.drararel.www.bean;

public class LoginInfo {
    public String ret;
    public String pay_token;
    public String pf;
    public String expires_in;
    public String openid;
    public String pfkey;
    public String msg;
    public String access_token;
}
