/*
 * Lets an app ask a remote upgrade endpoint whether a newer build exists, hand the update off to
 * the app-store package named by APPSTORE_PKGNAME, or install a downloaded APK itself. getAppInfo
 * builds a query from the package name, version code, SDK level, the installed APK's MD5, two
 * device identifiers and the channel, fetches it with getJson and turns the body into an AppInfo
 * through parseJson. startAppStoreToUpdate validates its input, logs the request in the
 * background, then launches the store with one of two intent layouts chosen by the store's version
 * code. The channel set by init lives on the lazily created singleton while all other state is
 * static, so init must run first or every URL and intent carries -1. installApp opens the system
 * installer and, if the installed package turns out to be the store, immediately asks it to update
 * the calling app.
 */
package com.qihoo.updatelib;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppManager {

	/**
	 * Sent as the sdk_version query parameter; it is always the last parameter, so it carries no
	 * trailing ampersand.
	 */
	private static int SDK_VERSION = 1; // sdk版本号

	/**
	 * Lazily creates the single instance under the class lock; the static helpers read the channel
	 * only through it, so every call shares one mChannel.
	 */
	public static synchronized UpdateAppManager getInstance() {
		if (mInstance == null)
			mInstance = new UpdateAppManager();
		return mInstance;
	}

	/**
	 * 初始化函数
	 * 
	 * @param channel
	 *            ：每个app定义一个数字（渠道号），为-1时认为是错误的
	 */
	public void init(int channel) {
		// No range check is made here; -1 is the value startAppStoreToUpdate rejects, and until
		// this runs every built URL and intent carries -1 as the channel.
		mChannel = channel;
	}

	/**
	 * 检查appstore是否安装
	 */
	
    public static boolean appstoreInstalled(final Context context) {
        // Presence is tested by asking for the package info; only NameNotFoundException turns the
        // answer to false, and any other exception propagates to the caller.
        PackageManager pm = context.getPackageManager();
        boolean flag = true;
        try {
            pm.getPackageInfo(APPSTORE_PKGNAME, PackageManager.GET_ACTIVITIES);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

	/**
	 * 检查更新
	 * 
	 * @return appInfo，获取失败时返回null
	 */
	public static AppInfo getAppInfo(Context context) {
		// Performs network I/O synchronously, so callers must stay off the main thread. The result
		// is null when the request fails, the body is empty, or the body is not a JSON object.
		String url = getUrl(context);
		String result = getJson(context, url);
		AppInfo appInfo = null;
		if (!TextUtils.isEmpty(result)) {
			appInfo = parseJson(result);
		}
		return appInfo;
	}

	/**
	 * 测试用
	 */
	public static AppInfo getAppInfoForTest(Context context, String packageName,
			String md5, String version, String os) {
		// Same flow as getAppInfo, but package, md5, version and os come from the caller instead
		// of the running app; the device identifiers and the channel are still the real ones.
		String url = getUrlForTest(context, packageName, md5, version,
				os);
		String result = getJson(context, url);
		AppInfo appInfo = null;
		if (!TextUtils.isEmpty(result)) {
			appInfo = parseJson(result);
		}
		return appInfo;
	}

	/**
	 * 获取url
	 */
	private static String getUrl(Context context) {
		// Parameters are appended in a fixed order, each ending in an ampersand except
		// sdk_version, and values are concatenated as they are; e.g. package com.example.app at
		// version 12 on API 28 starts the query with package=com.example.app&version=12&os=28&.
		String url = "http://openbox.mobilem.360.cn/index/upgrade?";
		String packageName = "package=" + context.getPackageName()
				+ "&";
		String versionCode = "version=" + getVersionCode(context)
				+ "&";
		String curSDK = "os=" + Build.VERSION.SDK_INT + "&";
		// Hashes the installed APK file; if reading fails md5 returns null and the parameter
		// becomes the text md5=null.
		String md5 = getMd5(context);
		md5 = "md5=" + md5 + "&";
		String imei = "m=" + getIMEI(context) + "&";
		String imei2 = "m2=" + getIMEI2(context) + "&";
		// Goes through getInstance so that a static method can read the instance field set by
		// init.
		String channel = "chpart=" + getInstance().mChannel
				+ "&";
		String sdk_version = "sdk_version=" + SDK_VERSION;

		url = url + packageName + versionCode + curSDK + md5 + imei + imei2
				+ channel + sdk_version;

		Log.d(Tag, "api url : " + url);

		return url;
	}

	private static String getUrlForTest(Context context, String pkName,
			String md5, String param_version, String param_os) {
		String url = "http://openbox.mobilem.360.cn/index/upgrade?";
		String packageName = "package=" + pkName + "&";
		String versionCode = "version=" + param_version + "&";
		String curSDK = "os=" + param_os + "&";
		String md5parm = "md5=" + md5 + "&";
		String imei = "m=" + getIMEI(context) + "&";
		String imei2 = "m2=" + getIMEI2(context) + "&";
		String channel = "chpart=" + getInstance().mChannel
				+ "&";
		String sdk_version = "sdk_version=" + SDK_VERSION;

		url = url + packageName + versionCode + curSDK + md5parm + imei + imei2
				+ channel + sdk_version;

		Log.d(Tag, "api url : " + url);

		return url;
	}

	/**
	 * 返回360助手下载地址
	 * 
	 * @return
	 */
	public String getAppStoreDownloadUrl() {
		// Only the channel varies; the address is built on each call and nothing is fetched here.
		String results = "http://openbox.mobilem.360.cn/channel/getUrl?src="
				+ getInstance().mChannel + "&app=360box";
		Log.d(Tag, "app store url: " + results);
		return results;
	}

	/**
	 * 获取json，以字符串表示
	 * 
	 * @param context
	 * @return
	 */
	private static String getJson(Context context, String url) {
		// Returns null for any non-200 status or any exception, and getAppInfo treats that the
		// same as an empty body.
		String result = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.connect();
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				StringBuffer sbBuffer = new StringBuffer();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					// Each chunk is decoded with the platform default charset as it arrives, and
					// the full body is produced only after the stream ends.
					sbBuffer.append(new String(buffer, 0, len));
				}
				is.close();
				result = sbBuffer.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取apk文件md5<br>
	 * 从系统的ApplicationInfo中获取包文件的路径，再获取包文件的md5
	 * 
	 * @param context
	 * @return
	 */
	private static String getMd5(Context context) {
        // publicSourceDir is the path of the APK the app runs from, so the hash identifies the
        // exact build installed on the device.
        String manifestpath = context.getApplicationInfo().publicSourceDir;
        File file = new File(manifestpath);
        return md5(file);
	}

	/** 计算指定文件的 MD5, 如果计算错误返回 null */
	private static String md5(File file) {
		InputStream in = null;
		byte[] buffer = new byte[1024];
		int len;

		try {
			in = new FileInputStream(file);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Reads 1 KB chunks until read reports no more bytes; the stream is closed in finally
			// whether hashing succeeds or throws.
			while ((len = in.read(buffer)) > 0) {
				digest.update(buffer, 0, len);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 字节 byte[] 数组转 16 进制字符串
	 */
	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * Each byte becomes two uppercase hex digits, high nibble first. Example: byte -85 widens to
	 * 0xFFFFFFAB; masking with 0xf0 gives 0xA0, shifting right by 4 gives 10, which is A, and
	 * masking with 0xf gives 11, which is B, so the output is AB. A 16-byte MD5 digest yields 32
	 * characters.
	 */
	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(HEX[(b[i] & (0xf0)) >> 4]).append(HEX[b[i] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	private static int getVersionCode(Context context) {
		// Stays -1 when the package lookup fails, so the query then carries version=-1.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 解析json
	 * 
	 * @param json
	 *            String类型
	 * @return AppInfo
	 */
	private static AppInfo parseJson(String json) {
		// optBoolean, optLong and optString fall back to false, 0 and an empty string for absent
		// keys, so a body missing fields still yields an AppInfo; only text that is not a JSON
		// object makes the result null.
		AppInfo info = null;
		try {
			info = new AppInfo();
			JSONObject jObject = new JSONObject(json);
			info.newVersion = jObject.optBoolean("new_version");
			info.versionCode = jObject.optLong("version_code");
			info.saveUpdate = jObject.optBoolean("save_update");
			info.size = jObject.optLong("size");
			info.saveSize = jObject.optLong("save_size");

			info.updateTxt = jObject.optString("update_txt");
			info.versioName = jObject.optString("version_name");
			info.downloadUrl = jObject.optString("download_url");
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}

		return info;
	}

	/**
	 * 启动360助手更新自身App<br />
	 * 
	 * @note ：该函数的返回值是是否启动成功，而不是更新的结果；<br />
	 *       调用者只能得到启动360助手的动作是否成功，而得不到更新的结果。
	 * 
	 * @param pkgName
	 *            ：要更新的 App 的包名
	 * @param autoDownload
	 *            ：是否在打开 AppInfo 后自动下载并安装
	 * @return 0：启动成功<br />
	 *         -1：参数错误<br />
	 *         -2：未找到应用<br />
	 *         -3：其它错误<br />
	 */
	public static int startAppStoreToUpdate(Context context, String pkgName,
			boolean autoDownload) {

		// 渠道号未初始化
		if (getInstance().mChannel == -1) {
			Log.e(Tag, " 渠道号错误, mChannel = " + getInstance().mChannel);
			return -1;
		}

		// 判断参数合法性
		if (TextUtils.isEmpty(pkgName)) {
			Log.e(Tag, " 包名为空, mChannel = " + getInstance().mChannel);
			return -1;
		}

		// 上报一个友盟事件,记录使用360助手更新次数
		MobclickAgent.onEvent(context, "360appstore_update_times", "使用360助手更新次数");

		// 请求远程记录
		logForIntent(context);

		// The analytics event and logForIntent have already fired, so they are recorded even if
		// the launch below fails; from here the result is whatever startAppStore reports.
		int result = -1;
		// Stores whose version code is below 199801, and the case where the store is not
		// installed, get the older extras layout; newer stores get the indexed layout built on
		// initIntent.
		if (isLowVersion(context)) {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(APPSTORE_PKGNAME);

			// The older layout names the target page by key and passes the package as
			// search_content; autoDownload is not sent on this path, and the channel travels under
			// startype.
			intent.putExtra(LAUNCH_APPSTORE_KEY, LAUNCH_APPSTORE_APP_INFO_ACTIVITY);
			intent.putExtra(LAUNCH_APPSTORE_PACKAGE_NAME, pkgName);

			intent.putExtra("startype",
					getInstance().mChannel);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			result = startAppStore(context, intent);
		} else {
			// initIntent already adds the channel and FLAG_ACTIVITY_NEW_TASK; index 30 selects the
			// app-info page, and the caller's own package is sent as the origin.
			Intent intent = initIntent(context);
			intent.putExtra(START_ACTIVITY_INDEX,
					APP_STORE_INTENT_START_APP_INFO_INDEX);
			intent.putExtra(START_ACTIVITY_FROM_OUTSIDE_FROM,
					context.getPackageName());
			intent.putExtra(PKG_NAME, pkgName);
			intent.putExtra(START_ACTIVITY_TO_APP_INFO_AUTO_DOWNLOAD_KEY,
					autoDownload);
			result = startAppStore(context, intent);
		}

		return result;
	}

	/**
	 * @param context
	 */
	private static void logForIntent(final Context context) {
		// Fire-and-forget: startAppStoreToUpdate does not wait for this request, so the store
		// launch never depends on whether it succeeds.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				try {
					String url = "http://openbox.mobilem.360.cn/AppStore/info?";
					String imei = "m=" + getIMEI(context) + "&";
					String imei2 = "m2=" + getIMEI2(context) + "&";
					String channel = "chpart=" + getInstance().mChannel;
					url = url + imei + imei2 + channel
							+ "&func=2&param=1";

					Log.d(Tag, "logForIntent : " + url);

					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					conn.connect();
					// A non-200 status is turned into an exception so that success and failure
					// share the single logging path in the catch.
					if (conn.getResponseCode() != 200) {
						throw new Exception();
					}

					Log.d(Tag, "logForIntent :  success");

				} catch (Exception e) {
					e.printStackTrace();
					Log.d(Tag, "logForIntent :  fail");
				}

				return null;
			}
		}.execute();
	}

	/**
	 * 判断这个360助手是否为低版本
	 * 
	 * @param context
	 * @return 是360助手低版本（或未安装）返回true
	 */
	private static boolean isLowVersion(Context context) {
		// Starts true so that a missing store package, caught below, also counts as low version.
		boolean result = true;
		PackageManager pManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = pManager.getPackageInfo(
					APPSTORE_PKGNAME,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo.versionCode < 199801) {
				result = true;
			} else {
				result = false;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is added because the context may not be an Activity, for example the
	 * receiver context passed in by InstallReceiver.
	 */
	private static Intent initIntent(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent launchIntent = packageManager
				.getLaunchIntentForPackage(APPSTORE_PKGNAME);
		launchIntent.putExtra(START_ACTIVITY_SOURCE_STYPE_TYPE,
				getInstance().mChannel);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return launchIntent;
	}

	private static int startAppStore(Context context, Intent intent) {
		// Anything other than ActivityNotFoundException is reported as -3; only a completed
		// startActivity call yields 0.
		int result = -2;
		try {
			context.startActivity(intent);
			result = 0;
		} catch (ActivityNotFoundException e) {
			result = -2;
		} catch (Exception e) {
			result = -3;
		}
		return result;
	}


	/**
	 * Cache for getIMEI2; it is reloaded from preferences on every call, so the field holds the
	 * last value returned.
	 */
	private static String sImei2;

	/**
	 * 设备标识imei缓存
	 */
	private static String sImei = "360imei";

	private static String getIMEI(Context c) {
		try {
			// The text 360imei marks the cache as unfilled. Once the device id or the fallback is
			// stored the lookup never runs again; if getDeviceId throws, the marker remains and
			// the next call retries.
			if ("360imei".equals(sImei)) {
				TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
				sImei = telephonyManager.getDeviceId();
				if (sImei == null) {
					sImei = "360_DEFAULT_IMEI";// 给一个默认的吧，保持功能不发生异常
				}
			}
		} catch (Exception e) {

		}
		return sImei;
	}

    /**
     * 获取设备标识imei2
     *
     * @param context 上下文
     * @return 设备标识imei2
     */
    private static String getIMEI2(Context context) {

        // A stored value short-circuits the whole derivation, so once saved the identifier stays
        // the same across launches.
        sImei2 = PreferenceManager.getDefaultSharedPreferences(context).getString("app_store_imei", "");
        if (!TextUtils.isEmpty(sImei2)) {
            return sImei2;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = null;
        try {
            IMEI = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        String AndroidID = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String serialNo = getDeviceSerial();

        // The three parts are joined as strings, so a null part contributes the text null; the
        // hash is then saved under app_store_imei with a synchronous commit before it is returned.
        sImei2 = MD5encode(IMEI + AndroidID + serialNo);

        Log.d("getIMEI2", "imei=" + IMEI + "; AndroidID=" + AndroidID + "; serialNo:" + serialNo + "; sImei2:" + sImei2);

        // 保存到sharedPreferences
        PreferenceManager.getDefaultSharedPreferences(
                context)
                .edit()
                .putString("app_store_imei", sImei2)
                .commit();

        return sImei2;
    }

    private static String getDeviceSerial() {
        String serial = "";
        try {
            // SystemProperties is reached by reflection and its static get is invoked with the
            // Class as receiver, which a static call ignores; any failure leaves the empty string.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {

        }

        return serial;

    }

    private static String MD5encode(String string) {
        String res = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] b = md.digest();
            int offset;

            StringBuffer buf = new StringBuffer("");
            for (int i = 0; i < b.length; i++) {
                // Bytes are signed, so negatives are shifted into 0..255 and values below 16 get a
                // leading zero. Example: -1 becomes 255, giving ff, and 5 gives 05; the output is
                // lowercase, unlike toHex.
                offset = b[i];
                if (offset < 0) {
                    offset += 256;
                }
                if (offset < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(offset));
            }
            res = buf.toString();
        } catch (Exception e) {

        }

        return res;
    }

	/**
	 * 安装 APK
	 * 
	 * @param context
	 * @param path
	 *            apk文件路径
	 * 
	 */
	public static void installApp(Context context, String path) {
		// A null context or empty path returns without registering a receiver or starting the
		// installer.
		if (context == null || TextUtils.isEmpty(path)) {
			return;
		}

		InstallReceiver receiver = new InstallReceiver();
		IntentFilter filter = new IntentFilter(
				"android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		final Context applicationContext = context.getApplicationContext();
		// Registered on the application context so the receiver can outlive the calling Activity.
		applicationContext.registerReceiver(receiver, filter);

		Thread unRegisteReceiverThread = new Thread() {
			@Override
			public void run() {
				try {
					// Removes the receiver after 240 seconds; if onReceive already unregistered
					// it, the resulting exception is swallowed here.
					sleep(240 * 1000);
					applicationContext.unregisterReceiver(receiver);
				} catch (Exception e) {
				}
			}
		};

		unRegisteReceiverThread.start();

		// 设置安装的路径
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file URI built straight from the given path; the installer is launched in a new task
		// from the caller's context.
		Uri uri = Uri.fromFile(new File(path));
		// 前一个参数填写不要漏了,后面一个参数代表的是文件的类型
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Registered only by installApp, and it reacts only when the added package is the store.
	 */
	public static class InstallReceiver extends BroadcastReceiver {

		private final String Tag = "InstallReceiver";

		public InstallReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.d(Tag, " action:" + action);
			if (action.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED")) {
				String pkgName = intent.getData().getSchemeSpecificPart();
				// Once the store is installed, asks it to update the calling app with autoDownload
				// true, then unregisters itself, so the timer thread's later unregister fails and
				// is ignored.
				if (pkgName.equals(APPSTORE_PKGNAME)) {
					startAppStoreToUpdate(context, context.getPackageName(),
							true);
					try {
						context.getApplicationContext().unregisterReceiver(
								this);
					} catch (Exception e) {
					}

				}
			}
		}

	}

	// ###############################
	// 业务变量
	// ###############################
	private static final String Tag = "UpdateAppManager";

	/**
	 * 360 助手包名
	 */
	private static final String APPSTORE_PKGNAME = "com.qihoo.appstore";
	/**
	 * Intent 中启动360助手 AppInfo 页面
	 */
	private static final String LAUNCH_APPSTORE_KEY = "activityKey";
	/**
	 * Extras read by stores below the version threshold in isLowVersion.
	 */
	private static final String LAUNCH_APPSTORE_APP_INFO_ACTIVITY = "appInfo";
	private static final String LAUNCH_APPSTORE_PACKAGE_NAME = "search_content";

	/**
	 * 新版本助手，Intent 中启动360助手对应 AppInfo 页面参数
	 */
	private static final int APP_STORE_INTENT_START_APP_INFO_INDEX = 30;
	/**
	 * Extras for newer stores; the page is chosen by APP_STORE_INTENT_START_APP_INFO_INDEX under
	 * this key.
	 */
	private static final String START_ACTIVITY_INDEX = "start_activity_index";
	private static final String PKG_NAME = "pkg_name";
	private static final String START_ACTIVITY_FROM_OUTSIDE_FROM = "from_out_side";
	private static final String START_ACTIVITY_TO_APP_INFO_AUTO_DOWNLOAD_KEY = "auto_download";

	/**
	 * 启动App 来源渠道
	 */
	private static final String START_ACTIVITY_SOURCE_STYPE_TYPE = "from_out_side_start_type";

	/**
	 * 渠道标识
	 */
	private int mChannel = -1;

	/**
	 * 代表是该类的唯一实例
	 */
	private static UpdateAppManager mInstance = null;

}
