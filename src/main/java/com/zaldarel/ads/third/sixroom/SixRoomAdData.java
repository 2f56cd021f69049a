/*
 * Native ad record for live-stream listings: callers set a list of LiveItem entries, and the
 * NativeAdData getters return fixed values, so only the action type and resource type carry
 * meaning.
 */
package com.zaldarel.ads.third.sixroom;

import com.zaldarel.ads.internal.bean.data.LiveItem;
import com.zaldarel.ads.nati.NativeAdData;

import java.util.List;

public class SixRoomAdData extends NativeAdData {

	private List<LiveItem> liveItems;

	public void setLiveItems(List<LiveItem> liveItems) {
		this.liveItems = liveItems;
	}

	public List<LiveItem> getLiveItems() {
		return liveItems;
	}

	@Override
	public int getActionType() {
		return 3;
	}

	@Override
	public String getDesc() {
		return "";
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public String getIcon() {
		return "";
	}

	@Override
	public String getMovie() {
		return "";
	}

	@Override
	public List<String> getMultiPicUrls() {
		// This returns null rather than an empty list, so callers must check for null before
		// iterating.
		return null;
	}

	@Override
	public String getPic() {
		return "";
	}

	@Override
	public String getResType() {
		return "live";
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
	public int getWidth() {
		return 0;
	}

}
