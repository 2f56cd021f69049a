/*
 * Wraps an IQhNativeAd and copies desc, title and contentimg out of its JSON content into fields
 * at construction. The getters return those copies or fixed empty values.
 */
package com.zaldarel.ads.third.qh.nati;

import com.qhad.ads.sdk.interfaces.IQhNativeAd;
import com.zaldarel.ads.third.ThirdSdkNativeAdData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QHNativeAdData extends ThirdSdkNativeAdData{
	
	private String title;
	private String desc;
	private String pic;
	public double screenRatio;
	IQhNativeAd qhNativeAd;
	
	public QHNativeAdData(IQhNativeAd qhNativeAd){
		this.qhNativeAd = qhNativeAd;
		parseJson(qhNativeAd.getContent());
	}
	
	/**
	 * A missing key makes JSONObject.get throw, so the field becomes "" instead of failing
	 * construction, and the stack trace is printed.
	 */
	private String getValue(JSONObject object,String key){
		String result = "";
		try {
			result = object.get(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private void parseJson(JSONObject json){
		desc = getValue(json , "desc");
		title = getValue(json , "title");
		// The picture URL comes from the contentimg key, not from a key named pic.
		pic = getValue(json , "contentimg");
	}
	
	@Override
	public String getDesc() {
		return desc;
	}
	@Override
	public String getMovie() {
		return "";
	}
	@Override
	public String getPic() {
		return pic;
	}
	@Override
	public String getTitle() {
		return title;
	}
	@Override
	public String getUrl() {
		return "";
	}
	/**
	 * No icon, picture list or size is parsed, so these return "", null and 0.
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
