package com.zaldarel.ads.internal.bean.data;

/**
 * One live room of a live-room ad.
 */
public class LiveItem {
}
