/*
 * Has no constructor, so senders set postItem and content after creating it; both start as null.
 */
package com.drararel.www.eventbus;

import com.drararel.www.bean.PostItem;

/**
 * Carries a post whose like or collect state changed; content names the change ("praise",
 * "collect").
 */
public class PostItemEvent {
    public PostItem postItem;
    public String content;
}
