package com.zaldarel.ads.internal.bean.data;

/**
 * A slot filled with the live-room list of the live-streaming partner.
 */
public class SixRoomItem extends ThirdApiItem {
}
