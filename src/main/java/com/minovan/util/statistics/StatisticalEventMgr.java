/*
 * Builds one JSON-text record per user event, holding device details, app version, spId and
 * event-specific fields, and passes it to DataStatisticsManager together with the current network
 * class. setActivity, and normally setSpId, must be called before getInstance, because the
 * constructor reads the static context to collect display size, device identifiers and package
 * info once per instance. SetArgument captures the network state on the calling thread, then an
 * AsyncTask assembles the record in the background; startHeart repeats a heartbeat event through
 * the same path. getHostActivity hands the stored context to DataStatisticsManager and
 * StatisticsCache.
 */
package com.minovan.util.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.minovan.util.PMNetworkReceiver;
import com.selnevel.utils.Common;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
* <p> Description: 用户事件数据采集类 </p>
*
 */
public class StatisticalEventMgr {
	private static StatisticalEventMgr instance = null;
 	/**
 	 * Holds the application context derived in setActivity, not the context that was passed in.
 	 */
 	private static Context context = null;//需要设置
	private static Timer timer;
	private PackageInfo packInfo = null;
	private static String spId;//需要设置
	private PMNetworkReceiver m_pNetWorkReceiver=new PMNetworkReceiver();
	private String ext_mac ;
	private String ext_imsi ;
	private String ext_resolution ;
	private String ext_phonemodel ;
	private String ext_osversion ;
	private String ext_imei;
	private String statistics_uuid;


	/**
	 * Selects which extra fields getExtInfoString adds; EXT_DOWNLOAD_PAY also makes
	 * DataStatisticsManager send at once on cellular networks.
	 */
	public enum ActExtType{
		EXT_OPEN_CENTER,
		EXT_CLOSE_CENTER,
		EXT_OPEN_CHANNEL,
		EXT_CLOSE_CHANNEL,

		EXT_HEART_BEAT,

		EXT_OPEN_GAME,
		EXT_GAME_DETAIL,
		EXT_CLOSE_DETAIL,
		EXT_REFRESH,

		EXT_IN_GAME,
		EXT_GAME_LOGIN,
		EXT_GAME_OUT,

		EXT_CREATE_ORDER,
		EXT_CANCEL_ORDER,
		EXT_PAY_SUCCESS,
		EXT_DOWNLOAD_PAY,
		EXT_CLICK_EVENT
	}

	public static StatisticalEventMgr getInstance()
	{
		if (instance == null)
		{
			instance = new StatisticalEventMgr();
		}
		
		return instance;
	}

	/**
	 * Drops both the instance and the context, so setActivity must run again before the next
	 * getInstance.
	 */
	public static void clean() {
		instance = null;
		context = null;
	}

	private StatisticalEventMgr() {
		WindowManager wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Device fragments are built once here as ready-made "key":"value" pieces, and the imsi
		// and imei values are wrapped in square brackets inside the string.
		ext_imsi = "\"imsi\":\"[" + Common.getImsi(context) + "]\"";
		ext_mac = "\"mac\":\"" + Common.getMac(context) + "\"";
		ext_phonemodel = "\"phonemodel\":\"" + android.os.Build.MODEL + "\"";
		// For example, an 800 by 1280 display gives "resolution":"800*1280".
		ext_resolution = "\"resolution\":\"" + width + "*" + height + "\"";
		ext_osversion = "\"osversion\":\"" + android.os.Build.VERSION.RELEASE + "\"";
		ext_imei = "\"imei\":\"[" + Common.getImei(context) + "]\"";
		statistics_uuid="\"uuid\":\"" + Common.getDeviceId(context) + "\"";
		PackageManager pm = context.getPackageManager();
		try {
			packInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static Context getHostActivity() {
		return context;
	}

    public static void setActivity(Context ctx)
	{
		context = ctx.getApplicationContext();
	}

	public static void setSpId(String _spId)
	{
		spId = _spId;
	}

	/**
	 * getExtInfoString reads extraInfo by index. EXT_CREATE_ORDER needs two values (amount,
	 * gameId), and so does EXT_CLICK_EVENT (zoneDesc, itemDesc). EXT_CANCEL_ORDER, EXT_PAY_SUCCESS
	 * and EXT_DOWNLOAD_PAY need one (gameId), and fewer makes the background task fail with an
	 * index error.
	 */
	public void SetArgument(String act, long ct, String extInfo, ActExtType actExtType, String ... extraInfo){
		ArrayList<String> param = new ArrayList<String>();
		for(String temp : extraInfo) {
			param.add(temp);
		}

		// 网络状态值，0：无网络，1：wifi，2：2g网络，3：3g网络，4：4g网络，5：未知
		int status = m_pNetWorkReceiver.getConnectedType(context);
		// The argument order here must match the casts in doInBackground: act, ct, extInfo, type,
		// status, extra list.
		new SetStatisticsBuriedPoint().execute(act, ct, extInfo, actExtType, status, param);
	}

	private class SetStatisticsBuriedPoint extends AsyncTask<Object, Void, String>
	{

		@Override
		protected String doInBackground(Object... params) {
			String act = (String) params[0];
			// ct and status arrive boxed and are parsed back through their text form.
			long ct = Long.parseLong(params[1].toString());
			String actInfo = (String) params[2];
			ActExtType actExtType = (ActExtType) params[3];
			int status = Integer.parseInt(params[4].toString());
			ArrayList<String> param = (ArrayList<String>) params[5];

			String ext_info = getExtInfoString(actInfo, actExtType, param);

			String uid = "\"uid\" :" + "\"" + "\"";

			String jsonAct = "\"act\":\"" + act + "\"";
			String jsonCt = "\"ct\":\"" + ct + "\"";
			String jsonVersion = "\"version\":\"" + packInfo.versionName + "\"";
			String jsonSpId = "\"spId\":\"" + spId + "\"";
			String jsonExt = "\"ext\":{\"os\":\"android\"" + "," + ext_mac + "," + ext_phonemodel + "," + ext_imsi + ","
					+ ext_resolution + "," + ext_osversion  + "," + ext_imei;

			// Types with no extra fields, such as the center events, heartbeat and refresh, give
			// null, so only spId follows the device fields.
			if(ext_info!=null&&ext_info.length()!=0)
			{
				jsonExt = jsonExt + "," + ext_info;
			}
			jsonExt = jsonExt + "," + jsonSpId;

			jsonExt += "}";

			String sendInfo = "{" + statistics_uuid + "," + uid + "," + jsonAct + "," + jsonCt + "," + jsonExt + "," + jsonVersion + "}";

			// Runs on the background thread, so the cache write and any send start from there.
			DataStatisticsManager.GetInstance().addStatisticsPoint(sendInfo, status,actExtType);
			return params[0] + "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An act of closeCenter resets this manager after its own record has been handled.
			if (result.equals("closeCenter")) {
				clean();
			}
		}
	}

	public void startHeart() {
		if (timer == null) {
			timer = new Timer("heart");
			// The first heartbeat goes out immediately, then one every 300000 ms (5 minutes); a
			// second startHeart while the static timer exists does nothing.
			timer.schedule(
					new TimerTask() {

						@Override
						public void run() {
							StatisticalEventMgr.this.SetArgument("heartbeat",  System.currentTimeMillis(), null, ActExtType.EXT_HEART_BEAT);
						}

					},
					0,
					300000);
		}
	}

	public void stopHeart() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Returns the comma-separated extra JSON fields for the event type, or null for types not
	 * listed in the switch.
	 */
	private String getExtInfoString(String actInfo, ActExtType actExtType, ArrayList<String> param){
		String result = null;
		switch(actExtType){
			case EXT_OPEN_CHANNEL :
			case EXT_CLOSE_CHANNEL :
				result = "\"channelId\":\"" + actInfo + "\"";
				break;
			case EXT_OPEN_GAME :
			case EXT_GAME_DETAIL :
			case EXT_CLOSE_DETAIL :
			case EXT_IN_GAME :
			case EXT_GAME_LOGIN :
			case EXT_GAME_OUT :
				result = "\"gameId\":\"" + actInfo + "\"";
				break;
			case EXT_CREATE_ORDER :
				result = "\"orderId\":\"" + actInfo + "\"" + "," + "\"amount\":\"" + param.get(0) + "\"" + "," + "\"gameId\":\"" + param.get(1) + "\"";
				break;
			case EXT_CANCEL_ORDER :
			case EXT_PAY_SUCCESS :
				result = "\"orderId\":\"" + actInfo + "\"" + "," + "\"gameId\":\"" + param.get(0) + "\"";
				break;
			case EXT_DOWNLOAD_PAY :
				result = "\"amount\":\"" + actInfo + "\"" + "," + "\"gameId\":\"" + param.get(0) + "\"";
				break;
			case EXT_CLICK_EVENT :
				result = "\"pageDesc\":\"" + actInfo + "\"" + "," + "\"zoneDesc\":\"" + param.get(0) + "\"" + "," + "\"itemDesc\":\"" + param.get(1) + "\"";
				break;
		}

		return result;
	}
}
