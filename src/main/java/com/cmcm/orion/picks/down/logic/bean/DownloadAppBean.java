/*
 * A mutable record of one app download: identity, version, sizes, URLs, signatures and a progress
 * percentage, read and written through plain getters and setters. A few methods derive megabyte
 * figures from the byte sizes and the progress value for display. These figures are rounded to one
 * decimal, and some of them floor at 0.1. Copies come from either the copy constructor or clone,
 * and each of the two copies a different set of fields. The clone shares its progress listener
 * with the source bean.
 */
package com.cmcm.orion.picks.down.logic.bean;

import com.cmcm.download.sdk.DownloadProgressListener;
import com.cmcm.orion.picks.down.listener.DownloadStateListener;

public class DownloadAppBean implements DownloadStateListener {
	private static final long serialVersionUID = 7851841833477137423L;
	private int mMarketAppId;// 应用市场的id
	private int id; // 应用市场下载的ID
	private int catalog = -1; // 游戏或者应用
	private String name; // 应用的名称

	/**
	 * Stored in bytes; getSize and getNeedDownloadSize convert it to megabytes using 1024 × 1024.
	 */
	private long size; // 应用的大小 新 Bytes
	private long patchSize; // 应用补丁的大小.
	private long oldSize; // 应用的原大小
	/**
	 * Download status codes. The values are not contiguous: they run from 0 to 4,
	 * DOWNLOAD_FROM_OTHER takes 7, and the rest continue from 9 to 14.
	 */
	public static final int DOWNLOAD_BEGIN = 0;
	public static final int DOWNLOAD_SUCCESS = 1;
	public static final int DOWNLOAD_CANCEL = 2;
	public static final int DOWNLOAD_INSTALLED = 3;
	public static final int DOWNLOAD_FAIL = 4;
	public static final int INSTALL_FAILED = 9;
	public static final int DOWNLOAD_CLICK_INSTALL = 10;
	public static final int DOWNLOAD_STOP = 11;
	public static final int DOWNLOAD_STOP_BY_NET = 12;
	public static final int DOWNLOAD_STOP_TO_DOWNLOAD = 13;
	public static final int DOWNLOAD_STOP_TO_DOWNLOAD1 = 14;
	public static final int DOWNLOAD_FROM_OTHER=7;
	/**
	 * pkname, signatureSha1, marketname and the three strings further down start as empty strings,
	 * so on a fresh bean their getters return non-null. The other String fields start as null.
	 */
	private String pkname = ""; // App的包名
	private String signatureSha1 = ""; // sha1签名
	private String officialSigSha1; // app官方的sha1签名
	private String version; // 当前应用对应的version
	private String newversion;// 即将下载的版本
	private long versioncode;// 当前版本
	private long newversioncode;// 即将下载的版本
	private String downloadUrl; // 对应的下载地址
	private String logoUrl; // 应用对应的图片地址
	private int downLoadType = -2;// 下载类型
	/**
	 * A value of 4 makes getNeedDownloadSize measure the remaining bytes against patchSize instead
	 * of size.
	 */
	private int signatureType = -1;
	/**
	 * Progress as a percentage. getPatchCurSize treats exactly 100 as complete, and
	 * getNeedDownloadSize subtracts this value from 100.
	 */
	private int tempprogressdata = 0;
	private long downloadSuccessTime;
	private boolean isUpgradeListbean = false;// 用来判断是否是升级列表的应用

	private boolean isSysApp = false;

	private int action = -1; // 下载应用的动作
	private int position = -1; // 点击数据的位置
	private int subCatalog = -1;// 子类型

	private String marketname = "";// app对应的应用市场
	private String mTab1 = null;
	private String mPath = null;
	private boolean isstop = false;// 用来表示是否是暂停
	private long mDownloadTime = 0;// 用来记录下载开始时间
	private int union = 0;//表示此应用是否属于web联盟下载的


	private String patchLoadUrl = "";
	private String soureApkUrl = "";
	private String mMD5= "";
	/**
	 * A listener reference, not owned: clone hands the same object to the copy.
	 */
	private DownloadProgressListener progressListener = null;

	public DownloadAppBean() {
	}

	/**
	 * Copies only the listed fields. Among the fields left at their defaults are mMarketAppId,
	 * patchSize, oldSize, signatureType, patchLoadUrl, mMD5 and progressListener. Unlike clone,
	 * this constructor does copy tempprogressdata and isstop.
	 */
	public DownloadAppBean(DownloadAppBean mDownloadAppBean) {
		this.id = mDownloadAppBean.id;
		this.name = mDownloadAppBean.name;
		this.size = mDownloadAppBean.size;
		this.pkname = mDownloadAppBean.pkname;
		this.signatureSha1 = mDownloadAppBean.signatureSha1;
		this.officialSigSha1 = mDownloadAppBean.officialSigSha1;
		this.version = mDownloadAppBean.version;
		this.newversion = mDownloadAppBean.newversion;
		this.versioncode = mDownloadAppBean.versioncode;
		this.newversioncode = mDownloadAppBean.newversioncode;
		this.downloadUrl = mDownloadAppBean.downloadUrl;
		this.logoUrl = mDownloadAppBean.logoUrl;
		this.downLoadType = mDownloadAppBean.downLoadType;
		this.isstop = mDownloadAppBean.isstop;
		this.tempprogressdata = mDownloadAppBean.tempprogressdata;
		this.isUpgradeListbean = mDownloadAppBean.isUpgradeListbean;
		this.catalog = mDownloadAppBean.catalog;
		this.marketname = mDownloadAppBean.marketname;
		this.mTab1 = mDownloadAppBean.mTab1;
		this.mPath = mDownloadAppBean.mPath;
		this.mDownloadTime = mDownloadAppBean.mDownloadTime;

	}

	public String getTab1() {
		return mTab1;
	}

	public void setTab1(String mTab1) {
		this.mTab1 = mTab1;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String mPath) {
		this.mPath = mPath;
	}

	
	public long getDownloadTime() {
		return mDownloadTime;
	}

	public int getCatalog() {
		return catalog;
	}

	public void setDownloadTime(long mDownloadTime) {
		this.mDownloadTime = mDownloadTime;
	}

	public void setCatalog(int catalog) {
		this.catalog = catalog;
	}

	public String getMarketname() {
		return marketname;
	}

	public void setMarketname(String marketname) {
		this.marketname = marketname;
	}

	/**
	 * There are two overloads, one taking long and one taking int; both store into the long field,
	 * so an int argument gives the same result either way.
	 */
	public void setVersioncode(long versioncode) {
		this.versioncode = versioncode;
	}

	private short mMinsdkVersion;

	public short getmMinsdkVersion() {
		return this.mMinsdkVersion;
	}

	public void setmMinsdkVersion(short mMinsdkVersion) {
		this.mMinsdkVersion = mMinsdkVersion;
	}

	public boolean isUpgradeListbean() {
		return isUpgradeListbean;
	}

	public void setUpgradeListbean(boolean isUpgradeListbean) {
		this.isUpgradeListbean = isUpgradeListbean;
	}

	public int getTempprogressdata() {
		return tempprogressdata;
	}

	public void setTempprogressdata(int tempprogressdata) {
		this.tempprogressdata = tempprogressdata;
	}

	public long getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public long getNewversioncode() {
		return newversioncode;
	}

	public void setNewversioncode(long newversioncode) {
		this.newversioncode = newversioncode;
	}

	public String getNewversion() {
		return newversion;
	}

	public void setNewversion(String newversion) {
		this.newversion = newversion;
	}

	public int getDownLoadType() {
		return downLoadType;
	}

	public void setDownLoadType(int downLoadType) {
		this.downLoadType = downLoadType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Converts bytes to megabytes and rounds to one decimal, with a floor of 0.1. For example,
	 * 1,572,864 bytes / 1,048,576 = 1.5, and ×10 gives 15, which rounds to 15, giving 1.5. A size
	 * of 0, or any size under about 52,429 bytes, rounds to 0 and is returned as 0.1.
	 */
	public double getSize() {// 强制点位一位MB.
		double result = 0.0D;
		if (size > 0) {
			result = Math.round(size / 1024.0 / 1024.0 * 10) / 10.0;
		}

		if (result <= 0.0) {
			result = 0.1;
		}
		return result;
	}

	/**
	 * Same rounding and 0.1 floor as getSize, applied to patchSize.
	 */
	public double getPatchSize2() {// 强制点位一位MB.
		double result = 0;
		if (patchSize > 0) {
			result = Math.round(patchSize / 1024.0 / 1024.0 * 10) / 10.0;
		}
		if (result <= 0.0) {
			result = 0.1;
		}
		return result;
	}

	public long getSizeInt() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getPatchSize() {
		return patchSize;
	}

	public void setPatchSize(long patchSize) {
		this.patchSize = patchSize;
	}

	public String getPkname() {
		return pkname;
	}

	public void setPkname(String pkname) {
		this.pkname = pkname;
	}

	public String getSignatureSha1() {
		return signatureSha1;
	}

	public void setSignatureSha1(String signatureSha1) {
		this.signatureSha1 = signatureSha1;
	}

	public String getOfficialSigSha1() {
		return officialSigSha1;
	}

	public void setOfficialSigSha1(String officialSigSha1) {
		this.officialSigSha1 = officialSigSha1;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	/**
	 * The share of the patch already fetched, in megabytes. For example, a patchSize of 10,485,760
	 * at 35 percent gives 10,485,760 × 35 / 1,048,576 / 100 = 3.5, which stays 3.5 after rounding
	 * to one decimal. A patchSize or progress of 0 returns 0.0.
	 */
	public double getPatchCurSize() {
		double result = 0.0D;
		if (patchSize > 0 && tempprogressdata > 0) {
			result = Math.round((double) patchSize * getTempprogressdata() / 1024.0 / 1024.0 / 100.0 * 10) / 10.0;
		}
		// At exactly 100 percent the result is replaced by getPatchSize2, so the finished figure
		// matches the displayed total, including its 0.1 floor.
		if (patchSize > 0 && tempprogressdata == 100) {
			result = getPatchSize2();
		}
		return result;
	}

	public long getDownloadSuccessTime() {
		return downloadSuccessTime;
	}

	public void setDownloadSuccessTime(long downloadSuccessTime) {
		this.downloadSuccessTime = downloadSuccessTime;
	}

	public int getSignatureType() {
		return signatureType;
	}

	public void setSignatureType(int signatureType) {
		this.signatureType = signatureType;
	}

	public String getPatchLoadUrl() {
		return patchLoadUrl;
	}

	public void setPatchLoadUrl(String patchLoadUrl) {
		this.patchLoadUrl = patchLoadUrl;
	}

	public String getSoureApkUrl() {
		return soureApkUrl;
	}

	public void setSoureApkUrl(String soureApkUrl) {
		this.soureApkUrl = soureApkUrl;
	}

	public String getMD5() {
		return mMD5;
	}

	public void setMD5(String MD5) {
		this.mMD5 = MD5;
	}

	public void setOldSize(long oldSize) {
		this.oldSize = oldSize;
	}

	public long getOldSize() {
		return oldSize;
	}

	public int getmMarketAppId() {
		return mMarketAppId;
	}

	public void setmMarketAppId(int mMarketAppId) {
		this.mMarketAppId = mMarketAppId;
	}

	/**
	 * Megabytes still to fetch, rounded to one decimal with no 0.1 floor, so a finished download
	 * returns 0.0. For example, a size of 20,971,520 at 25 percent gives 20,971,520 × 75 / 100 /
	 * 1,048,576 = 15.0. The multiplication is done in long arithmetic before the division by
	 * 100.0.
	 */
	public double getNeedDownloadSize() {// 强制点位一位MB.
		double result = 0.0D;
		if (signatureType == 4) {
			result = patchSize * (100 - tempprogressdata) / 100.0 / 1024.0 / 1024.0;
		} else {
			result = size * (100 - tempprogressdata) / 100.0 / 1024.0 / 1024.0;
		}
		result = Math.round(result * 10) / 10.0;
		return result;
	}

	/**
	 * Builds the copy through the no-arg constructor instead of super.clone(), so the class needs
	 * no Cloneable. tempprogressdata, isstop, soureApkUrl, union, action, position, subCatalog,
	 * downloadSuccessTime and mMinsdkVersion are not copied and keep their defaults in the copy.
	 */
	@Override
	public DownloadAppBean clone() {
		DownloadAppBean downloadAppBean = new DownloadAppBean();

		downloadAppBean.id = id;
		downloadAppBean.name = name;
		downloadAppBean.oldSize = oldSize;
		downloadAppBean.size = size;
		downloadAppBean.patchSize = patchSize;
		downloadAppBean.patchLoadUrl = patchLoadUrl;
		downloadAppBean.pkname = pkname;
		downloadAppBean.signatureSha1 = signatureSha1;
		downloadAppBean.officialSigSha1 = officialSigSha1;
		downloadAppBean.version = version;
		downloadAppBean.newversion = newversion;
		downloadAppBean.versioncode = versioncode;
		downloadAppBean.newversioncode = newversioncode;
		downloadAppBean.downloadUrl = downloadUrl;
		downloadAppBean.logoUrl = logoUrl;
		downloadAppBean.downLoadType = downLoadType;
		downloadAppBean.isUpgradeListbean = isUpgradeListbean;
		downloadAppBean.catalog = catalog;
		downloadAppBean.mMarketAppId = mMarketAppId;
		downloadAppBean.signatureType = signatureType;
		downloadAppBean.catalog = catalog;
		downloadAppBean.marketname = marketname;
		downloadAppBean.mTab1 = mTab1;
		downloadAppBean.mPath = mPath;
		downloadAppBean.mDownloadTime = mDownloadTime;
		downloadAppBean.isSysApp = isSysApp;
		downloadAppBean.mMD5 = mMD5;
		// The same listener object is assigned to the copy, so callbacks made through either bean
		// reach one shared instance.
		downloadAppBean.progressListener = progressListener;
		return downloadAppBean;
	}

	public void setDownloadProgressListener(DownloadProgressListener listener) {
		this.progressListener = listener;
	}

	public DownloadProgressListener getDownloadProgressListener() {
		return progressListener;
	}
	public int getUnion() {
		return union;
	}

	public void setUnion(int union) {
		this.union = union;
	}
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getSubCatalog() {
		return subCatalog;
	}

	public int getPosition() {
		return position;
	}

	public void setSubCatalog(int subCatalog) {
		this.subCatalog = subCatalog;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
