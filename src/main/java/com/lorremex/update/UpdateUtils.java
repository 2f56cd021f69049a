/*
 * Checks a server for update information, downloads an APK file and offers it for install, and
 * fetches a promotional message at most once every three days. downloadApk reads the file on its
 * own background thread and reports progress, success or failure through the Handler, which turns
 * each message into an ElvesNotification call on the thread the Handler was bound to. Messages
 * carry their data as "&"-joined strings, so the sender and handleMessage must keep the same field
 * order.
 */
package com.lorremex.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.drararel.www.R;
import com.drararel.www.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtils {

	// 999999: download finished, 888888: download failed, 777777: download progress
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int DOING = msg.what;
			if (DOING == 999999) {
				String apkpath = (String) msg.obj;
				// lastIndexOf splits off only the trailing id, so a path that contains "&" stays
				// whole.
				String filename = apkpath.substring(0, apkpath.lastIndexOf("&"));
				int id = Integer.parseInt(apkpath.substring(apkpath.lastIndexOf("&") + 1));
				notification.notifySuccessed(id, R.drawable.stat_sysl_complete, filename);
			} else if (DOING == 888888) {
				String[] apkpath = (String[]) msg.obj;
				String filename = apkpath[0];
				int id = msg.arg1;
				String url = apkpath[1];
				notification.notifyFailed(id, R.drawable.stat_sysl_complete, filename, url);
			} else if (DOING == 777777) {
				String Limit = (String) msg.obj;
				// A limit of 3 keeps the name and the id together, e.g. "2048&10240&app.apk&123"
				// gives ["2048", "10240", "app.apk&123"], and then lastIndexOf separates "app.apk"
				// from 123.
				String[] parts = Limit.split("&", 3);
				int now = Integer.parseInt(parts[0]);
				// getContentLength gives -1 when the server sends no length, and that value is
				// passed on unchanged.
				int length = Integer.parseInt(parts[1]);
				String filename = parts[2].substring(0, parts[2].lastIndexOf("&"));
				int not_id = Integer.parseInt(parts[2].substring(parts[2].lastIndexOf("&") + 1));
				notification.notificationing(not_id, length, now, filename);
			}
		}
	};

	Context context;
	ElvesNotification notification;
	private StringBuffer messageurl = new StringBuffer("http://messages.example/message.php?type=android");

	public UpdateUtils(Context context) {
		this.context = context;
		notification = new ElvesNotification(context);
	}

	/**
	 * Copies only the keys that are present, with values read as strings. If the JSON is
	 * malformed, the map keeps whatever was added before the error, which is empty when the source
	 * itself does not parse.
	 */
	public static HashMap<String, String> parseUpdate(String source) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject job = new JSONObject(source);
			if (job.has("result")) {
				map.put("result", job.getString("result"));
			}
			if (job.has("url")) {

				map.put("url", job.getString("url"));
			}
			if (job.has("tips")) {

				map.put("tips", job.getString("tips"));
			}
			if (job.has("force")) {
				map.put("force", job.getString("force"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.i("UpdateUtils", e.getMessage());
		}
		return map;
	}

	public void downloadApk(final String path, final String httpUrl) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				// The id is taken from the low 32 bits of the clock, so each download gets its own
				// notification slot.
				int notify_id = (int) Math.abs((int) System.currentTimeMillis());
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				boolean downloadSuccess = false;
				// If the download fails before the name is known, the failure message carries only
				// the directory followed by "/".
				String filename = path + "/";
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
				try {
					URL url = new URL(httpUrl);
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(30000);
					conn.connect();
					is = conn.getInputStream();
					int length = conn.getContentLength();
					int count = 0;
					// The file name is everything after the last "/" of the URL, with any query
					// string included.
					String apkname = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
					filename = filename + apkname;
					fos = new FileOutputStream(new File(filename));
					byte[] buf = new byte[1024];
					int len = -1;
					int tmpcount = 0;
					while ((len = is.read(buf)) != -1) {
						count += len;
						fos.write(buf, 0, len);
						fos.flush();
						++tmpcount;
						// Progress is sent once every 51 reads, which is at most about 51 KB
						// between updates with this 1 KB buffer.
						if (tmpcount > 50) {
							Message msg = handler.obtainMessage(777777, count + "&" + length + "&" + apkname + "&" + notify_id);
							handler.sendMessage(msg);
							tmpcount = 0;
						}
					}
					downloadSuccess = true;
				} catch (MalformedURLException e) {
					Log.e("download", "MalformedURLException :" + e.getMessage());
				} catch (IOException e) {
					Log.e("download", "IoException : " + e.getMessage());
				} catch (Exception e) {
					Log.e("download", "UnknownHostException : " + e.getMessage());
				} finally {
					// Exactly one of the failure or success messages is sent, whatever exception
					// ended the loop.
					if (!downloadSuccess) {
						Message msg = handler.obtainMessage(888888, notify_id, 0, new String[] { filename, httpUrl });
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(999999, filename + "&" + notify_id);
						handler.sendMessage(msg);
					}
					if (conn != null) {
						conn.disconnect();
					}
					try {
						if (is != null) {
							is.close();
						}
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// handleMessage has no branch for what == 0, so this message shows nothing.
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	public static void installApk(Context context, String path) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The install screen opens from a plain file URI of the downloaded path. The new-task flag
		// lets this start from a context that is not an activity.
		i.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	public static boolean sdIsExit() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public void notifyMessage(int resId, String pkgname, String version_code) {
		SharedPreferences prefer = context.getSharedPreferences("elves_preference", Context.MODE_PRIVATE);
		long receiveTime = prefer.getLong("receive_time", 0);
		// The limit is 3 days, which is 259,200,000 ms and still fits in an int. A stored time of
		// 0 means no message has been received yet.
		if (receiveTime == 0 || receiveTime < System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 3) {
			// The time is saved before the request is made, so a failed or empty request still
			// waits another three days.
			prefer.edit().putLong("receive_time", System.currentTimeMillis()).commit();
			int not_num = (int) System.currentTimeMillis();
			// This blocks the caller's thread until the HTTP call returns.
			String expandMessage = requestMessage(pkgname, version_code);
			if (!TextUtils.isEmpty(expandMessage)) {
				notification.notifyMessage(not_num, resId, pkgname, expandMessage);
			}
		}
	}

	/**
	 * Returns the UTF-8 body only for HTTP 200. Any other status, a missing entity or an exception
	 * gives an empty string, and notifyMessage then skips the notification.
	 */
	private String requestMessage(String pkgname, String vercode) {
		String response_msg = "";
		HttpClient httpClient = new DefaultHttpClient();
		messageurl.append("&name="+pkgname);
		messageurl.append("&version="+vercode);
		HttpGet request = new HttpGet(messageurl.toString());
		HttpResponse response;
		try {
			response = httpClient.execute(request);
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					response_msg = EntityUtils.toString(entity, "utf-8");

				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response_msg;
	}
}
