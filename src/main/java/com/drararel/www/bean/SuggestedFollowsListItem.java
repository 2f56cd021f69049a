package com.drararel.www.bean;

/**
 * A user suggested to follow; handed to the follow callbacks, which read nothing of it.
 */
public class SuggestedFollowsListItem {
}
