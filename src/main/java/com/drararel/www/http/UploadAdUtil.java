/*
 * Builds a query URL reporting one ad click with device and client details and passes it to the
 * application-wide network helper, with this class's handler as the callback. On message 1 the
 * handler, on a new thread, saves the request as an ad row in state 1. If the returned bundle
 * holds a "result" string, it moves the row to state 2 and sends a broadcast; otherwise it deletes
 * the row.
 */
package com.drararel.www.http;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.bean.AdItem;
import com.drararel.www.db.AdDB;
import com.drararel.www.util.Log;
import com.drararel.www.util.SisterUtil;

public class UploadAdUtil {
	NetWorkUtil netWorkUtil;
	private static final String TAG = "UploadAdUtil";
	AdDB adDb;
	Activity activity = null;

	public UploadAdUtil(Activity activity) {
		adDb = new AdDB(activity);
		this.activity = activity;
		netWorkUtil = new NetWorkUtil(activity);
	}

	/**
	 * Parameters are appended as is in a fixed order, e.g. adId 7 and position 3 give
	 * "...downID=7&clientID=101&...&pos=3&AdType=" plus adType.
	 */
	public void uploadAd(int adId, String adType, int position) {
		StringBuffer sbf = new StringBuffer();
		String url = "http://api.adstats.example/bizhiCollect/api_open.php?c=push&a=push&";
		sbf.append(url);

		sbf.append("downID=");
		sbf.append(adId);
		sbf.append("&");

		sbf.append("clientID=");
		sbf.append(101);
		sbf.append("&");
		sbf.append("system=");
		sbf.append("android");
		sbf.append("&");
		sbf.append("systemVersion=");
		sbf.append(Build.VERSION.RELEASE);
		sbf.append("&");
		sbf.append("market=");
		sbf.append("baidu");
		sbf.append("&");
		sbf.append("version=");
		sbf.append("3.5.0");
		sbf.append("&");
		sbf.append("Mac=");
		sbf.append(SisterUtil.getMacAddress(activity));
		sbf.append("&");
		sbf.append("UDID=");
		sbf.append(SisterUtil.getDeviceId(activity));
		sbf.append("&");
		sbf.append("pos=");
		sbf.append(position);
		sbf.append("&");
		sbf.append("AdType=").append(adType);

		Log.i(TAG, "--汇报广告点击数   ： " + sbf.toString());

		// The handler rebuilds the ad row from this bundle's adId and url.
		Bundle bundle = new Bundle();
		bundle.putInt("adId", adId);
		bundle.putString("url", sbf.toString());

		Log.i(TAG, "点击广告：调用新detools方法");
		// 1 is the message code the handler's switch acts on.
		DrararelApplication.sNetWorkUtil.uploadAdInfo(activity, sbf.toString(),
				handler, 1, bundle);
	}

	// Stores the reported ad request and, depending on the result, marks it as sent or drops it
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Assumes msg.obj is a Bundle with adId and url.
			final Bundle bundle = (Bundle) msg.obj;
			switch (msg.what) {
			case 1:
				// Database work runs off the handler's thread.
				new Thread(new Runnable() {
					public void run() {
						AdItem item = new AdItem();
						item.setAdId("" + bundle.getInt("adId"));
						item.setUrl(bundle.getString("url"));
						item.setState(1);
						// The returned row id is narrowed to int for the later update or delete.
						long id = adDb.addUrlToDb(item);
						String result = bundle.getString("result");
						// A non-null result counts as sent.
						if (result != null) {
							adDb.updateAdState((int) id, 2);

							Intent intent = new Intent(
									"com.lorremex.drararel.check.unsend.adrequest");
							activity.sendBroadcast(intent);
						} else {// 发送失败，删除
							adDb.delAdById((int) id);
						}
					}
				}).start();
				break;
			}
		};
	};
}
