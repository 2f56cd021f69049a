/*
 * Constants for querying the live-list endpoint: base URL, act value, coop source and live key.
 */
package com.zaldarel.ads.third.sixroom;

public interface SixRoomConstants {
	public static final String SR_CoopSrc = "YOUR_COOP_SRC";
	public static final String SR_LiveKey = "YOUR_LIVE_KEY";
	public static final String SR_Act = "livelist";
	public static final String SR_BaseUrl = "http://v.6.cn/coop/pub/getLiveList.php";
}
