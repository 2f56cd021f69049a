package com.drararel.www.bean;

/**
 * Fans list of the current screen, held by FollowUtil; no member of it is read.
 */
public class Fans {
}
