/*
 * Carries only the showing flag. It is not a BdjEvent, so only PopupEvent subscribers receive it.
 */
package com.drararel.www.eventbus;

/**
 * Posted when a post's pop-up menu opens (showing true) or closes (false).
 */
public class PopupEvent {
    public boolean showing;

    public PopupEvent(boolean showing) {
        this.showing = showing;
    }
}
