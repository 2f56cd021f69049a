package com.drararel.www.eventbus;

/**
 * Base of the user and post events that screens receive through one BdjEvent subscriber and then
 * tell apart with instanceof (EventBus delivers subclasses to it).
 */
public abstract class BdjEvent {
}
