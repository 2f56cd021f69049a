package com.drararel.www.interfaces;

/**
 * The int flag passed back lets one implementation tell apart several concurrent requests.
 */
public interface OnDataCallback {

	/**
	 * 数据下载成功
	 * @param flag
	 * @param data
	 */
	public void onCallbackSuccessed(int flag,String data);
	
	/**
	 * 数据下载失败
	 * @param flag
	 */
	public void onCallbackFailed(int flag);
}
