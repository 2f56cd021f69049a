/*
 * This is not a BdjEvent and carries no user id. following is the new follow state of the profile
 * page.
 */
package com.drararel.www.eventbus;

/**
 * Posted after the person shown on a profile page was followed (following true) or unfollowed.
 */
public class UpdateUserHeadFollowEvent {
    public boolean following;

    public UpdateUserHeadFollowEvent(boolean following) {
        this.following = following;
    }
}
