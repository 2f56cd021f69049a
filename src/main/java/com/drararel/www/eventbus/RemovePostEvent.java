/*
 * All three values are set once in the constructor and passed along unchanged. position has
 * meaning only in the list that extra names, so a receiver should check extra before using
 * position.
 */
package com.drararel.www.eventbus;

import com.drararel.www.bean.PostItem;

/**
 * Asks the list that shows the post to delete it. extra names the list (100 the home feed, 400
 * the user's own posts); position is the post's row there.
 */
public class RemovePostEvent {
    public int position;
    public PostItem postItem;
    public int extra;

    public RemovePostEvent(int position, PostItem postItem, int extra) {
        this.position = position;
        this.postItem = postItem;
        this.extra = extra;
    }
}
