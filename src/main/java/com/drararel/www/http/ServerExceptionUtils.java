/*
 * Reports server-side failures. Each public report first counts an analytics event, then two
 * remote config flags read through MobclickAgent decide the rest. One flag logs the full error
 * text and sends it as an analytics error report; the other posts a summary to a log endpoint.
 * init must be called first: while context is null, every report returns without doing anything.
 * The two public methods differ in the reason string and whether response data is included.
 */
package com.drararel.www.http;

import android.content.Context;

import com.drararel.www.activity.DrararelApplication;
import com.drararel.www.util.Log;
import com.drararel.www.util.PrefrenceUtil;
import com.drararel.www.util.SisterUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServerExceptionUtils {

	private static final String TAG = "ServerExceptionUtils";
	public static final String SERVERERRORLOGPATH = "http://log.sample.example/report/";

	private static final String UMENG_PARAMS_REPORT_SERVER_ERROR = "上报服务端异常信息";
	private static final String UMENG_PARAMS_REPORT_SERVER_ERROR_TOSERVER = "上报服务端异常信息到服务器";

	private static final String DEVICE_INFO = "VersionName = 3.5.0, VersionCode = 80, Market = baidu";

	private static final String SERVER_EXCEPTION_EVENT_ID = "serverExcepton";

	public static final String REASON_HTTP_REQUEST_ERROR = "HTTP Request Error";
	public static final String REASON_PARSE_DATA_ERROR = "Data Parse Error";

	/**
	 * Static, and shared by every report once init sets it.
	 */
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void reportHttpRequestException(String uri, String errorType, String shortDescription) {

		if(context == null) return;

		MobclickAgent.onEvent(context, SERVER_EXCEPTION_EVENT_ID, REASON_HTTP_REQUEST_ERROR);

		// A flag counts only when it equals "true" exactly; null or any other value skips that
		// step.
		String needReport = MobclickAgent.getConfigParams(context, UMENG_PARAMS_REPORT_SERVER_ERROR);
		if("true".equals(needReport)) {
			String serverError = "ServerException---->"+REASON_HTTP_REQUEST_ERROR+", Exception message is as blow:\n"
					+ "Url = " + uri + "\n"
					+ "Detail reason: \n" + errorType + "\n" + shortDescription + "\n"
					+ "Device info:\n" + DEVICE_INFO;
			Log.w(TAG, "reportException, "+REASON_HTTP_REQUEST_ERROR+"; "+serverError);
			MobclickAgent.reportError(context, serverError);
		}
		
		String needUpload = MobclickAgent.getConfigParams(context, UMENG_PARAMS_REPORT_SERVER_ERROR_TOSERVER);
		if("true".equals(needUpload)) {
			// HTTP errors forward empty data, and shortDescription is not passed on.
			reportServerError(uri, errorType, "", REASON_HTTP_REQUEST_ERROR);
		}
	}

	public static void reportParseDataException(String router, String errorType, String data) {

		if(context == null) return;

		MobclickAgent.onEvent(context, SERVER_EXCEPTION_EVENT_ID, REASON_PARSE_DATA_ERROR);

		String needReport = MobclickAgent.getConfigParams(context, UMENG_PARAMS_REPORT_SERVER_ERROR);
		if("true".equals(needReport)) {
			String serverError = "ServerException---->"+REASON_PARSE_DATA_ERROR+", Exception message is as blow:\n"
					+ "Type = " + router + "\n"
					+ "Detail reason: \n" + errorType + "\n"
					+ "data = \n" + data + "\n"
					+ "Device info:\n" + DEVICE_INFO;
			Log.w(TAG, "reportException, "+REASON_PARSE_DATA_ERROR+"; "+serverError);
			MobclickAgent.reportError(context, serverError);
		}
		
		String needUpload = MobclickAgent.getConfigParams(context, UMENG_PARAMS_REPORT_SERVER_ERROR_TOSERVER);
		if("true".equals(needUpload)){
			reportServerError(router, errorType, data, REASON_PARSE_DATA_ERROR);
		}
	}

	/**
	 * The message text depends on the reason. Any reason other than the two constants leaves it
	 * empty.
	 */
	private static void reportServerError(String url, String errorType, String errorData, String errorReason){

		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		String reportMessage = "";
		if(REASON_PARSE_DATA_ERROR.equals(errorReason)){
			reportMessage = "位置:"+url + "\r\n" +
			                "错误:"+errorType + "\r\n" +
			                "JSON:"+errorData + "\r\n" +
			                "应用信息:"+DEVICE_INFO;
		}else if(REASON_HTTP_REQUEST_ERROR.equals(errorReason)){
			reportMessage  = "URL:"+url + "\r\n" +
                             "错误:"+errorType + "\r\n" +
                             "应用信息:"+DEVICE_INFO;
		}
		Log.w(TAG, "reportServerException"+ REASON_PARSE_DATA_ERROR +"; "+reportMessage);
		
		String uriEncode = null;
		try {
			// The reason is URL-encoded and appended to the log path. For example, "HTTP Request
			// Error" becomes "HTTP+Request+Error", because URLEncoder writes spaces as plus signs.
			uriEncode = URLEncoder.encode(errorReason, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// User id, system version, device id and MAC address are attached alongside the message.
		list.add(new BasicNameValuePair("cate", "android"));
		list.add(new BasicNameValuePair("desc", reportMessage));
		list.add(new BasicNameValuePair("uid", PrefrenceUtil.getUid(context)));
		list.add(new BasicNameValuePair("app", "百思不得姐"));
		list.add(new BasicNameValuePair("os", SisterUtil.getSystemVersion()));
		list.add(new BasicNameValuePair("udid", SisterUtil.getDeviceId(context)));
		list.add(new BasicNameValuePair("mac", SisterUtil.getMacAddress(context)));
		Log.i(TAG, "执行新的ServerExceptionUtils;");
		DrararelApplication.sNetWorkUtil.reportEroorNetwork(context, SERVERERRORLOGPATH
				+ uriEncode, list);

	}

}
