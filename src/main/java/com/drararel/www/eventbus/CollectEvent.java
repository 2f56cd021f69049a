package com.drararel.www.eventbus;

/**
 * Posted after a post was added to or removed from the user's collection.
 */
public class CollectEvent extends BdjEvent {
}
