/*
 * Reports an ad click by building a query URL on a worker thread, sending it through NetWorkUtil
 * and recording it in AdDB, where a failed send is kept with state 2 and announced by broadcast.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.drararel.www.bean.AdItem;
import com.drararel.www.db.AdDB;
import com.drararel.www.utils.Log;

public class UploadAdUtil {

	AdDB adDb;
	NetWorkUtil netWorkUtil;
	Activity activity;
	private final static String TAG = "UploadAdUtil";
	/**
	 * 汇报广告点击数次数
	 */
	public UploadAdUtil(Activity avt) {
		// All three fields come from the one Activity passed in; the worker thread later uses it
		// for the device ids, the upload call and the broadcast.
		adDb = new AdDB(avt);
		netWorkUtil = new NetWorkUtil();
		activity = avt;
	}
	
	public void uploadAd(final int adId,final String adType, final int position) {
		// uploadAd returns at once; the request, logging and database writes all run on this new
		// thread.
		new Thread() {
			public void run() {
				StringBuffer sbf = new StringBuffer(
						"http://api.app.example/bizhiCollect/api_open.php?c=push&a=push&");
				sbf.append("downID=").append(adId).append("&clientID=")
						.append(101);
				sbf.append("&system=android&systemVersion=")
						.append(Build.VERSION.RELEASE).append("&market=")
						.append("guanwang");
				sbf.append("&version=").append("3.4.4")
						.append("&Mac=");
				sbf.append(SisterUtil.getMacAddress(activity)).append("&UDID=")
						.append(SisterUtil.getDeviceId(activity)).append("&pos=");
				sbf.append(position).append("&AdType=").append(adType);

				Log.i(TAG, "--汇报广告点击数   ： " + sbf.toString());
				boolean result = netWorkUtil.uploadAdInfo(activity,
						sbf.toString());

				// record the request; failed ones are kept for a later resend
				AdItem item = new AdItem();
				item.setAdId(adId + "");
				item.setUrl(sbf.toString());
				// The row is first saved with state 1; it is then either deleted on success or
				// marked 2 on failure.
				item.setState(1);
				long id = adDb.addUrlToDb(item);
				if (!result) {
					// The row id returned as a long is cast to int for the update and delete
					// calls.
					adDb.updateAdState((int) id, 2);
					Intent intent = new Intent(
							"com.lorremex.drararel.check.unsend.adrequest");
					activity.sendBroadcast(intent);
				} else {
					adDb.delAdById((int) id);
				}
			};
		}.start();
	}

}
