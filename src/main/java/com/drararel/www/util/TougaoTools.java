/*
 * Sends requests to a server API on background threads and hands the answers back to the caller.
 * Each method starts a new Thread, builds name/value parameters with c=topic and an action in a,
 * and calls NetWorkUtil.requestData, except upload, which writes a multipart/form-data body over
 * HttpURLConnection by hand. Results go to an OnDataCallback or a Handler, and an empty answer
 * counts as failure. Most callbacks run on the worker thread. Only the five-argument reportData
 * posts its callback to the main thread. The static shenHeCurrentIndex lets requestShenHeTiezi
 * drop late "more" answers.
 */
package com.drararel.www.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.drararel.www.interfaces.OnDataCallback;
import com.drararel.www.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TougaoTools {

	/**
	 * The page the review screen shows now; requestShenHeTiezi delivers a "more" answer only when
	 * it was asked for this page, so late answers of pages left behind are dropped.
	 */
	public static int shenHeCurrentIndex = -1;
	/**
	 * Form field name under which upload sends the file part.
	 */
	private static final String FILE = "image";
	private static final String MULTIPART_FORM_DATA = "multipart/form-data";
	/**
	 * Separates the parts of the multipart body, so no field value or file content may contain
	 * this text.
	 */
	private static final String BOUNDARY = "---------7d4a6d158c9";
	private static final String ENCODE_UTF_8 = "utf-8";
	private static final int HTTP_REQUEST_SUCCESS = 200;
	/**
	 * Shared by every thread that this instance starts.
	 */
	NetWorkUtil netWorkUtil = new NetWorkUtil();

	/**
	 * Always sends one message with callbackId and the response text to handler, from the worker
	 * thread. The text is an empty string if any step fails, so the receiver must treat "" as
	 * failure.
	 */
	public void upload(final Context context, final boolean file, final String url, final String uploadFilePath,final String FILE_MIME_TYPE,final List<NameValuePair> postValues,
            final Handler handler,final int callbackId) {
		
		new Thread() {

			public void run() {

				HttpURLConnection conn = null;
				FileInputStream fis = null ;
				InputStream is = null;
				DataOutputStream dos = null;
				FileOutputStream fos = null ;
				boolean fileFisOpened = false;
				boolean tempFosOpened=false;
				String result = "";
				try {
					// 10 is Android's background priority, which keeps the upload from competing
					// with the UI thread.
					Process.setThreadPriority(10);
					//图片可为空

					URL urlReal = new URL(url);
					conn = (HttpURLConnection) urlReal.openConnection();
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
							+ "; boundary=" + BOUNDARY);
					// The cookie is stored under the preferences file "weiboprefer" and is sent
					// only when it is not empty.
					SharedPreferences pre = context.getSharedPreferences("weiboprefer", 0);
					String cookie = pre.getString("cookie", "") ;
					if (!TextUtils.isEmpty(cookie))
						conn.setRequestProperty("Cookie", cookie);
					dos = new DataOutputStream(conn.getOutputStream());
					StringBuffer sb1 = new StringBuffer();
					// Each pair becomes one text part. For example, name "uid" with value "5"
					// gives "--" + BOUNDARY + CRLF, the Content-Disposition line with name="uid",
					// a blank line, then "5" + CRLF.
					for (int i = 0; i < postValues.size(); i++) {
						sb1.append("--");
						sb1.append(BOUNDARY);// Header定义的分隔符
						sb1.append("\r\n");
						sb1.append("Content-Disposition: form-data; name=\"");
						sb1.append(postValues.get(i).getName());
						sb1.append("\"\r\n\r\n");
						sb1.append(postValues.get(i).getValue());
						sb1.append("\r\n");
					}
					// All text parts are written before the file part, encoded as UTF-8.
					dos.write(sb1.toString().getBytes(ENCODE_UTF_8));

					if(file){
						File uploadFile = new File(uploadFilePath);

						// 将要上传的图片文件内容写到流里
						byte[] buffer = SisterUtil.getCompressImage(uploadFilePath);
						String fileName = uploadFile.getName();
						// The name is replaced by a timestamped one that keeps the extension. For
						// example, "cat.jpg" at time 1000 gives "android1000.jpg". A path with no
						// dot makes substring throw, and the catch below leaves result empty.
						fileName = "android"+ System.currentTimeMillis()+ fileName.substring(fileName.lastIndexOf("."));

						StringBuffer sb = new StringBuffer();
						sb.append("--");
						sb.append(BOUNDARY);
						sb.append("\r\n");
						sb.append("Content-Disposition: form-data; name=\"");
						sb.append(FILE);
						sb.append("\"; filename=\"");
						sb.append(fileName);
						sb.append("\"" + "\r\n");
						sb.append("Content-Type: " + FILE_MIME_TYPE + "\r\n\r\n");
						dos.write(sb.toString().getBytes(ENCODE_UTF_8));

						// The bytes come from SisterUtil.getCompressImage rather than straight
						// from the file.
						dos.write(buffer);
						dos.write("\r\n".getBytes(ENCODE_UTF_8));
					}
					// The closing delimiter carries a trailing "--", which tells the server that
					// no more parts follow.
					byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n")
							.getBytes(ENCODE_UTF_8);// 数据结束标志
					dos.write(end_data);
					dos.flush();
					int res = conn.getResponseCode();
					// Only status 200 is accepted. Any other code throws, so result stays "".
					if (res != HTTP_REQUEST_SUCCESS) {
						throw new RuntimeException("request failed");
					}
					is = conn.getInputStream();
					int ch;

					byte[] b = new byte[1024];
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The whole response body is buffered before being decoded as UTF-8.
					while ((ch = is.read(b)) > 0) {
						bos.write(b, 0, ch);
					}
					result = new String(bos.toByteArray(), ENCODE_UTF_8);
				} catch (OutOfMemoryError e) {
					Log.e("TougaoTool", "OutOfMemoryError ," + e.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (fileFisOpened)
							fis.close();
						if (is != null)
							is.close();
						if (dos != null)
							dos.close();
						if (tempFosOpened)
							fos.close();
					} catch (Exception e1) {

					}
					conn.disconnect();
					// This runs in finally, so the message goes out whether or not the request
					// succeeded.
					Message msg = handler.obtainMessage(callbackId, result);
					handler.sendMessage(msg);
				}
			}
		}.start();

	}
	
	/**
	 * Asks for the user's own posts after lastId (a=myTopic). An empty answer calls
	 * onCallbackFailed, and both callbacks run on the worker thread.
	 */
	public void requestMyTougao(final Activity context,final String url,final String uid,
			final OnDataCallback onDataCallback,final int callBackId,final String lastId){
		new Thread(){
			@Override
			public void run() {
				Process.setThreadPriority(10);
				ArrayList<NameValuePair> params  = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c","topic"));
				params.add(new BasicNameValuePair("a","myTopic"));
				params.add(new BasicNameValuePair("uid",uid));
				params.add(new BasicNameValuePair("lastid",lastId));
				String result = netWorkUtil.requestData(context, url, "post", params);
				if(!TextUtils.isEmpty(result)){
					onDataCallback.onCallbackSuccessed(callBackId, result);
					
				}else{
					onDataCallback.onCallbackFailed(callBackId);
				}
			}			
		}.start();
	}
	
	
	/**
	 * Fetches posts for review (a=getRate, type=1). When more is false, every answer is delivered.
	 * When more is true, failures are always delivered, but a success is delivered only if index
	 * still matches shenHeCurrentIndex.
	 */
	public void requestShenHeTiezi(final Activity context,final String url,final String uid ,final String lastId
			,final int index,final boolean more,final String isWifi,final OnDataCallback onDataCallback,final int callBackId){
		new Thread(){
			@Override
			public void run() {
				Process.setThreadPriority(10);
				ArrayList<NameValuePair> params  = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c","topic"));
				params.add(new BasicNameValuePair("a","getRate"));
				params.add(new BasicNameValuePair("uid",uid));
				params.add(new BasicNameValuePair("lastid",lastId));
				params.add(new BasicNameValuePair("iswifi",isWifi));
				params.add(new BasicNameValuePair("type","1"));
				String result = netWorkUtil.requestData(context, url, "post", params);
				Log.i("TAG", "request: "+index);
				if(more){
					if(TextUtils.isEmpty(result)){
						onDataCallback.onCallbackFailed(callBackId);
					}else{
						// The check runs after the request returns. For example, if page 2 is
						// requested and the screen moves to page 3 first, shenHeCurrentIndex is 3
						// and the page-2 answer is silently dropped.
						if(index == shenHeCurrentIndex){
							onDataCallback.onCallbackSuccessed(callBackId, result);
						}
					}
				}else{
					if(TextUtils.isEmpty(result)){
						onDataCallback.onCallbackFailed(callBackId);
					}else{
						onDataCallback.onCallbackSuccessed(callBackId, result);
					}
					
				}
			}
		}.start();
	}
	
	/**
	 * Asks for data with a=btn and sends no user id. Callbacks run on the worker thread.
	 */
	public void requestReport(final Activity context,final String url,final OnDataCallback onDataCallback, final int callBackId){
		new Thread(){
			@Override
			public void run() {
				Process.setThreadPriority(10);
				ArrayList<NameValuePair> params  = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c","topic"));
				params.add(new BasicNameValuePair("a","btn"));
				String result = netWorkUtil.requestData(context, url, "post", params);
				if(TextUtils.isEmpty(result)){
					onDataCallback.onCallbackFailed(callBackId);
				}else{
					onDataCallback.onCallbackSuccessed(callBackId, result);
				}
			}
		}.start();
	}
	
	/**
	 * Fire-and-forget report: the server's answer is ignored and no callback is made.
	 */
	public void reportData(final Activity context,final String url,final String reportId,final String tid,final String uid ){
		new Thread(){
			@Override
			public void run() {
				Process.setThreadPriority(10);
				ArrayList<NameValuePair> params  = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c","topic"));
				params.add(new BasicNameValuePair("a","report"));
				params.add(new BasicNameValuePair("form",reportId));
				params.add(new BasicNameValuePair("tid",tid));
				params.add(new BasicNameValuePair("uid",uid));
				netWorkUtil.requestData(context, url, "post", params);
			}
		}.start();
	}
		
	/**
	 * Reports the post tid for the reason text form; the answer ("1" reported, "0" or "-1" not)
	 * goes to callback on the main thread, with notify id 0.
	 */
	public void reportData(final Activity context, final String form, final String tid, final String uid,
			final OnDataCallback callback) {
		// The Handler is bound to the main looper, so the callback runs on the main thread
		// whichever thread called this method.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Process.setThreadPriority(10);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c", "topic"));
				params.add(new BasicNameValuePair("a", "report"));
				params.add(new BasicNameValuePair("form", form));
				params.add(new BasicNameValuePair("tid", tid));
				params.add(new BasicNameValuePair("uid", uid));
				// The endpoint is fixed here instead of being passed in by the caller.
				final String result = netWorkUtil.requestData(context,
						"http://api.jokes.example/api/api_open.php", "post", params);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(result)) {
							callback.onCallbackFailed(0);
						} else {
							// Trimming removes surrounding whitespace, so the caller can compare
							// the answer directly with "1", "0" or "-1".
							callback.onCallbackSuccessed(0, result.trim());
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Sends a review decision (a=rate) with action passed through unchanged, and discards the
	 * answer.
	 */
	public void shenheData(final Activity context,final String url,final String uid , final String tid ,final String action ){
		new Thread(){
			@Override
			public void run() {
				Process.setThreadPriority(10);
				ArrayList<NameValuePair> params  = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("c","topic"));
				params.add(new BasicNameValuePair("a","rate"));
				params.add(new BasicNameValuePair("uid",uid));
				params.add(new BasicNameValuePair("tid",tid));
				params.add(new BasicNameValuePair("action",action));
				
			    netWorkUtil.requestData(context, url, "post", params);
			}
		}.start();
	}
	

	/**
	 * 删除趣事投稿
	 * 
	 * @param context
	 * @param tid
	 * @param callbackId
	 * @param dataCallback
	 */
	public void deleteMyTouGaoData(final Activity context, final String tid,
			final int callbackId, final OnDataCallback dataCallback) {
		// This thread keeps the default priority. The uid comes from PrefrenceUtil rather than
		// from the caller.
		new Thread() {
			public void run() {
				ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("c", "topic"));
				list.add(new BasicNameValuePair("a", "deltopic"));
				list.add(new BasicNameValuePair("tid", tid));
				list.add(new BasicNameValuePair("uid", PrefrenceUtil
						.getUid(context)));
				String data = netWorkUtil.requestData(context, "http://api.jokes.example/api/api_open.php","post", list);
				// An empty JSON array is treated as failure, just like an empty answer.
				if (TextUtils.isEmpty(data) || "[]".equals(data)) {
					dataCallback.onCallbackFailed(callbackId);
				} else {
					dataCallback.onCallbackSuccessed(callbackId, data);
				}

			};
		}.start();
	}
	

}
