/*
 * Server reply to submitting a post, with an int result and three string fields.
 */
package com.drararel.www.bean;

import java.io.Serializable;

public class PublishPostResult implements Serializable {
    public int result;//是否投稿成功
    public String tid;//投稿成功得id
    public String result_desc;//投稿返回得提示消息
    public String landuri;//敏感词汇接口投稿得链接
}
