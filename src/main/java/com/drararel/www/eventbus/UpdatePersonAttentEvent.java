/*
 * This is a BdjEvent, so BdjEvent subscribers receive it too. userId names the other user, and
 * attention is the state after the change.
 */
package com.drararel.www.eventbus;

/**
 * Posted after the current user followed (attention true) or unfollowed the user userId.
 */
public class UpdatePersonAttentEvent extends BdjEvent {
    public String userId;
    public boolean attention;

    public UpdatePersonAttentEvent(String userId, boolean attention) {
        this.userId = userId;
        this.attention = attention;
    }
}
