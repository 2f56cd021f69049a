/*
 * Serializable reply with an int code and a message string.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class FollowData implements Serializable{

    public String msg;
    public int code;
}
