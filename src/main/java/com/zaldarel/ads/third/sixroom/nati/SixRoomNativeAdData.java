/*
 * Native ad data for 六间房 live content. Its only variable state is the public list of live items to
 * show and a screen ratio, both filled in by whoever loads it. Every inherited getter returns a
 * constant such as "", "live", 3, null or 0.
 */
package com.zaldarel.ads.third.sixroom.nati;

import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.third.sixroom.bean.LiveItem;

import java.util.List;

public class SixRoomNativeAdData extends NativeAdData {

	public double screenRatio;
	public List<LiveItem> liveItems;//要展示的直播信息列表

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getUrl() {
		return "";
	}

	@Override
	public String getDesc() {
		return "";
	}

	@Override
	public String getPic() {
		return "";
	}

	@Override
	public String getMovie() {
		return "";
	}

	@Override
	public String getResType() {
		return "live";
	}

	@Override
	public int getActionType() {
		return 3;
	}

	/**
	 * Like the other fixed getters: no icon, no picture list, no size.
	 */
	@Override
	public String getIcon() {
		return "";
	}

	@Override
	public List<String> getMultiPicUrls() {
		return null;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}
}
