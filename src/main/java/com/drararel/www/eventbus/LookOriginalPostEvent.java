package com.drararel.www.eventbus;

/**
 * Asks the comment detail screen to open the post the comment belongs to (posted sticky).
 */
public class LookOriginalPostEvent {
}
