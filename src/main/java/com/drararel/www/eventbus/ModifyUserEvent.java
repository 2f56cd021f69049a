/*
 * Carries only a type code and no user data, so subscribers must branch on type themselves.
 */
package com.drararel.www.eventbus;

/**
 * Posted after the current user changed: type 1 for profile or VIP data, type 2 for the follow
 * list (a follow or an unfollow).
 */
public class ModifyUserEvent extends BdjEvent {
    public int type;

    public ModifyUserEvent(int type) {
        this.type = type;
    }
}
