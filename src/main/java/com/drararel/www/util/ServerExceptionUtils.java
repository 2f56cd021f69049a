/*
 * Reports server-side failures, either HTTP request errors or data-parse errors, using a Context
 * stored statically by init. Each report first records a Umeng event. Then two remote config
 * switches, read through MobclickAgent.getConfigParams, decide whether to also send a formatted
 * text to Umeng's error report and whether to post it to the log server on a background thread.
 * The two switches are independent, so either, both or neither channel may fire. Until init has
 * run, the report methods do nothing at all.
 */
package com.drararel.www.util;

import android.content.Context;
import android.os.Process;
import com.drararel.www.utils.Log;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 上报给服务端异常信息帮助类
 */

public class ServerExceptionUtils {
     private static final String TAG = "ServerExceptionUtils";
     public static final String SERVERERRORLOGPATH = "http://log.reports.example/report/";
     /**
      * Appended to every outgoing message, both to Umeng and to the log server.
      */
     private static final String DEVICE_INFO = "VersionName = 3.4.4, VersionCode = 77, Market = guanwang";
     
     /**
      * One shared instance serves every background report thread.
      */
     private static NetWorkUtil netWorkUtil = new NetWorkUtil();
     
     private static final String SERVER_EXCEPTION_EVENT_ID = "serverExcepton";
     /**
      * Names of Umeng online config parameters. A channel is enabled only when the fetched value
      * is exactly "true".
      */
     private static final String UMENG_PARAMS_REPORT_SERVER_ERROR = "上报服务端异常信息";
     private static final String UMENG_PARAMS_REPORT_SERVER_ERROR_TOSERVER = "上报服务端异常信息到服务器";
     
     public static final String REASON_HTTP_REQUEST_ERROR = "HTTP Request Error";
     public static final String REASON_PARSE_DATA_ERROR = "Data Parse Error";
     
     /**
      * Null until init is called. Every report method checks it and silently skips all work while
      * it is null.
      */
     private static Context context;
     
     public static void init(Context ctx) {
    	 context = ctx;
     }
     
    
     /**
      * The exception text goes only into the Umeng message. The server report gets "" as data,
      * because the HTTP branch of reportServerError does not use data.
      */
     public static void reportHttpRequestException(String url, String detailReason, String exception) {
    	 if (context != null) {
    		 MobclickAgent.onEvent(context, SERVER_EXCEPTION_EVENT_ID, REASON_HTTP_REQUEST_ERROR);
    		 String reportServerException = MobclickAgent.getConfigParams(context, UMENG_PARAMS_REPORT_SERVER_ERROR);
    		 // "true".equals is false for a null config value, for example before Umeng has
    		 // fetched its parameters, so that channel stays off.
    		 if ("true".equals(reportServerException)) {
    			 String exceptionMsg = "ServerException---->" + REASON_HTTP_REQUEST_ERROR + ", Exception message is as blow:\n" +
                         "Url = " + url + "\nDetail reason: \n" + detailReason + "\n" + exception + "\nDevice info:\n" + DEVICE_INFO;
    			 Log.w(TAG, "reportException, " + REASON_HTTP_REQUEST_ERROR + "; " + exceptionMsg);
                 MobclickAgent.reportError(context, exceptionMsg);
    		 }
    		 
    		 String reportServerError = MobclickAgent.getConfigParams(context, UMENG_PARAMS_REPORT_SERVER_ERROR_TOSERVER);
    		 if ("true".equals(reportServerError)) {
    			 reportServerError(url, detailReason, "", REASON_HTTP_REQUEST_ERROR);
    		 }
    	 }
     }
     
     
     /**
      * type names where parsing failed, and data is the raw text that failed to parse. All three
      * values go into both channels.
      */
     public static void reportParseDataException(String type, String detailReason, String data) {
    	 if (context != null) {
    		 MobclickAgent.onEvent(context, SERVER_EXCEPTION_EVENT_ID, REASON_PARSE_DATA_ERROR);
    		 String reportServerException = MobclickAgent.getConfigParams(context, UMENG_PARAMS_REPORT_SERVER_ERROR);
    		 if ("true".equals(reportServerException)) {
    			 String exceptionMsg = "ServerException---->" + REASON_PARSE_DATA_ERROR + ", Exception message is as blow:\n" +
                         "Type = " + type + "\nDetail reason: \n" + detailReason + "\ndata = \n" + data + "\nDevice info:\n" + DEVICE_INFO;
    			 Log.w(TAG, "reportException, " + REASON_PARSE_DATA_ERROR + "; " + exceptionMsg);
                 MobclickAgent.reportError(context, exceptionMsg);
    		 }
    		 
    		 String reportServerError = MobclickAgent.getConfigParams(context, UMENG_PARAMS_REPORT_SERVER_ERROR_TOSERVER);
    		 if ("true".equals(reportServerError)) {
    			 reportServerError(type, detailReason, data, REASON_PARSE_DATA_ERROR);
    		 }
    	 }
     }
     
     /**
      * type carries the URL for HTTP errors and the location for parse errors. logType selects the
      * text layout and also becomes the URL path suffix.
      */
     private static void reportServerError( final String type, final String reason, final String data, final String logType) {
    	 new Thread() {
    		
    		 public void run() {
    		     Process.setThreadPriority(10);
    	         ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
    		     // Any logType other than the two REASON constants leaves the description empty,
    		     // and the report is still sent.
    		     String reportServerException = "";
    		     if (REASON_PARSE_DATA_ERROR.equals(logType)) {
		        	 reportServerException = "位置:" + type + "\r\n错误:" +reason + "\r\nJSON:" + data + "\r\n应用信息:" + DEVICE_INFO;
		         } else if (REASON_HTTP_REQUEST_ERROR.equals(logType)) {
		        	 reportServerException = "URL:" + type + "\r\n错误:" +reason + "\r\n应用信息:" + DEVICE_INFO;
		         }
    			 Log.w(TAG, "reportServerException" +  REASON_PARSE_DATA_ERROR  + "; " + reportServerException);
		    	 String urlEncode = null;
    			 try {
			         // Spaces become '+' here, so "Data Parse Error" is posted to
			         // SERVERERRORLOGPATH + "Data+Parse+Error".
			         urlEncode = URLEncoder.encode(logType, "UTF-8");
					 
			     } catch (UnsupportedEncodingException e) {
				     e.printStackTrace();
			     }
    		     list.add(new BasicNameValuePair("cate","android")); 
			     list.add(new BasicNameValuePair("desc",reportServerException));
			     // Identity fields read from the stored context let the log server group reports
			     // by user and device.
			     list.add(new BasicNameValuePair("uid", PrefrenceUtil.getUid(context)));
			     list.add(new BasicNameValuePair("app", "百思不得姐"));
			     list.add(new BasicNameValuePair("os", SisterUtil.getSystemVersion()));
			     list.add(new BasicNameValuePair("udid", SisterUtil.getDeviceId(context)));
			     list.add(new BasicNameValuePair("mac", SisterUtil.getMacAddress(context)));
    		     netWorkUtil.reportEroorNetwork(context, SERVERERRORLOGPATH + urlEncode, list);
    		 }
    	 }.start();
     }
}
