/*
 * Reply to a link publish: numeric code and message text.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class PublishLinkResult implements Serializable {
    public int code;
    public String message;
}
