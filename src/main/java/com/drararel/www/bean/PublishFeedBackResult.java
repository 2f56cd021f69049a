/*
 * Feedback submission reply carrying a numeric code and an info string.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class PublishFeedBackResult implements Serializable {
    public String info;
    public int code;
}
