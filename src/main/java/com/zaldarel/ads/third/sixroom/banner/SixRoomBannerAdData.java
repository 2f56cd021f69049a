/*
 * Native ad data for a 六间房 banner that carries one LiveItem, set by the caller. Every other getter
 * returns a constant: empty strings for text, links and media, resource type "live", action type
 * 3, no picture list and zero size.
 */
package com.zaldarel.ads.third.sixroom.banner;

import com.zaldarel.ads.nati.NativeAdData;
import com.zaldarel.ads.third.sixroom.bean.LiveItem;

import java.util.List;

public class SixRoomBannerAdData extends NativeAdData {


	private LiveItem liveItem;

	
	public void setLiveItem(LiveItem liveItem) {
		this.liveItem = liveItem;

	}
	
	public LiveItem getLiveItem() {
		return liveItem;
	}
	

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
		// Returns null rather than an empty list, so callers must check before iterating.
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
