/*
 * Serializable pair of an int code and a message string.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class CancelUserBean implements Serializable {
    public int code;
    public String msg;
}
