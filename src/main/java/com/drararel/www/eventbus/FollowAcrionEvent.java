package com.drararel.www.eventbus;

/**
 * Asks the open post detail to follow or unfollow the post's author.
 */
public class FollowAcrionEvent extends BdjEvent {
}
