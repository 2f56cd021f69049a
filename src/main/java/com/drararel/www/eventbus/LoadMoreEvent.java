package com.drararel.www.eventbus;

/**
 * Asks the comment detail screen to show all replies of the comment (posted sticky).
 */
public class LoadMoreEvent {
}
