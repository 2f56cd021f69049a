package com.drararel.www.eventbus;

/**
 * Posted when a post's pop-up menu is about to show, so the screen can dim behind it.
 */
public class TransparencyEvent {
}
