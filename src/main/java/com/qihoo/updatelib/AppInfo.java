/*
 * Plain holder for one update-check result. QihooUpdateTools reads its version flag, name, size,
 * download URL and update text.
 */
package com.qihoo.updatelib;

public class AppInfo {

	/** 是否有更新 */
	public boolean newVersion = false;
	/** 是否有省流量包可下载 */
	public boolean saveUpdate = false;
	/** 客户端版本号 */
	public long versionCode;
	/** 客户端版本名称 */
	public String versioName;
	/** 高速更新包的大小 */
	public long size = 0;
	/** 省流量更新包的大小 */
	public long saveSize = 0;
	/** 高速更新包下载地址 */
	public String downloadUrl;
	/** 更新文本 */
	public String updateTxt;
}
