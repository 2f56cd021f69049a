/*
 * Sends the app's HTTP requests through Apache HttpClient and returns response bodies as strings,
 * with "" for any failure. requestData builds the query with fixed client parameters and passes it
 * to requestNetwork. requestNetwork rewrites the default domain to the current entry of
 * Constants.DOMAIN_NAME, sends GET or POST with a shared cookie store, and on a general exception
 * calls reRequestNetwork. The retry methods advance mCurDomainIndex to the next domain and recurse
 * while mReConnCount stays under 2; requestCount and reRequestCount do the same for plain GET
 * requests. Both counters are per instance, so getInstance hands out one shared object; the
 * remaining methods download an image, post forms, ping a URL, or delegate to afinal.
 */
package com.drararel.www.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.drararel.www.activity.view.Constants;
import com.drararel.www.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class NetWorkUtil implements Constants {
	private final boolean DEBUG = false;
	private static final String TAG = "NetWorkUtil";

	/**
	 * URLs that getAvailableUrl was told failed; requestData clears it once it holds at least as
	 * many entries as all_list.
	 */
	ArrayList<String> err_list = new ArrayList<String>();

	/**
	 * Candidate base URLs for getAvailableUrl; the constructor adds its single entry.
	 */
	ArrayList<String> all_list = new ArrayList<String>();
	/**
	 * 记录当前http请求所用的域名
	 */
	private int mCurDomainIndex = 0;
	/**
	 * 记录重连次数
	 */
	private int mReConnCount = 0;

	/**
	 * Starts with one candidate in all_list and on index 0 of Constants.DOMAIN_NAME.
	 */
	public NetWorkUtil() {

		all_list.add("http://api.contentapp.example");
		mCurDomainIndex = 0;
	}

	/**
	 * Static, so every instance and every request shares one store; cookies set by one answer go
	 * out with the next request.
	 */
	public static CookieStore cookieStore;
	/**
	 * Static like cookieStore; requestNetwork and reRequestNetwork attach the cookie store to it
	 * before each execute.
	 */
	public static HttpContext localContext;
	/**
	 * Created on the first call only, so the context passed then is the one the
	 * PersistentCookieStore keeps; later contexts are ignored.
	 */
	public static CookieStore getCookieStoreInstance(Context context) {
		if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(context);
		}

		return cookieStore;
	}

	/**
	 * Lazily creates the one HttpContext that all requests through requestNetwork and
	 * reRequestNetwork share.
	 */
	public HttpContext getHttpContextInstance() {
		if (localContext == null) {
			localContext = new BasicHttpContext();
		}

		return localContext;
	}

	/**
	 * Static last pick of getAvailableUrl; when no candidate is left it keeps its earlier value,
	 * which is null before any pick.
	 */
	static String cur_url;

	/**
	 * Records a non-empty url as failed, returns "" once err_list is as long as all_list or
	 * longer, and otherwise returns the first candidate not matched case-insensitively by a
	 * failure. Example with one candidate: passing it gives err_list size 1 equal to 1, so "";
	 * passing "" with no failures returns that candidate.
	 */
	private String getAvailableUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			err_list.add(url);
		}

		if (err_list.size() == all_list.size()) {
			return "";
		} else if (err_list.size() > all_list.size()) {
			return "";
		}

		// Works on a copy so removing failed entries leaves all_list intact for later calls.
		ArrayList<String> temp_list = new ArrayList<String>();
		temp_list.addAll(all_list);

		if (!err_list.isEmpty()) {
			for (int i = 0; i < err_list.size(); i++) {
				for (int j = 0; j < temp_list.size(); j++) {
					if (err_list.get(i).equalsIgnoreCase(temp_list.get(j))) {
						temp_list.remove(j);
					}
				}
			}
		}

		if (!temp_list.isEmpty()) {
			cur_url = temp_list.get(0);
		}

		return cur_url;
	}

	/**
	 * Returns "" at once when SisterUtil reports no network, otherwise whatever requestNetwork
	 * returns. list must not be null, and the caller's list gains an os pair because tempList is
	 * the same object.
	 */
	public String requestData(Context context, String cgi, String method,
			ArrayList<NameValuePair> list) {
		ArrayList<NameValuePair> tempList = list;
		String jsonResult = "";
		String temp = "";

		if (!SisterUtil.isNetworkAvailable(context))
			return jsonResult;

		// Once every candidate is recorded as failed, the record is cleared so old failures do not
		// pile up.
		if (err_list.size() >= all_list.size())
			err_list.clear();

		// A cgi without "?" gets one, so the fixed client parameters that follow open the query.
		if (!cgi.contains("?")) {
			cgi += "?";
		}
		// Fixed client parameters plus the device id and MAC address from SisterUtil go on every
		// request.
		cgi += "ver=3.4.4&client=android&market=guanwang"+"&udid="
				+ SisterUtil.getDeviceId(context) + "&mac="
				+ SisterUtil.getMacAddress(context) + "&appname=baisibudejie";
		
		tempList.add(new BasicNameValuePair("os",
				SisterUtil.getSystemVersion()));
		// GET joins every pair as key=value with "&" between, and an empty value leaves just the
		// key, without URL-encoding. Example: (c,data), (a,list), (os,9) give
		// "c=data&a=list&os=9", added after "&".
		if ("get".equals(method)) {
			for (int i = 0; i < tempList.size(); i++) {
				String key = tempList.get(i).getName();
				String value = tempList.get(i).getValue();

				temp += key;
				if (!TextUtils.isEmpty(value)) {
					temp += "=" + value;
				}

				if (i != tempList.size() - 1) {
					temp += "&";
				}
			}
			cgi += "&" + temp;
			Log.i(TAG, "get请求：" + cgi);
		} else {
			// list is rebound to a fresh copy, so the pairs moved into the URL leave only the form
			// body and not the caller's list.
			list = new ArrayList<NameValuePair>();
			list.addAll(tempList);
			
			// Moves the a and c pairs from the body into the query, stopping once both "c=" and
			// "a=" appear in the URL or in temp. Example: (c,data), (a,list), (page,1) give temp
			// "c=data&a=list&" and a body of page and os.
			for (int i = 0; i < tempList.size()
					&& ((!cgi.contains("c=") || !cgi.contains("a=")) && (!temp
							.contains("c=") || !temp.contains("a="))); i++) {
				String key = tempList.get(i).getName();
				if ("a".equals(key) || "c".equals(key)) {
					temp += key;
					String value = tempList.get(i).getValue();
					if (!TextUtils.isEmpty(value)) {
						temp += "=" + value;
						temp += "&";
					}

					// A new pair with the same name and value matches the stored one, since
					// BasicNameValuePair compares both.
					list.remove(new BasicNameValuePair(key, value));
				}
			}
			// Drops temp's trailing "&", so "c=data&a=list&" is appended as "&c=data&a=list".
			if (!TextUtils.isEmpty(temp)) {
				cgi += "&" + temp.substring(0, temp.length() - 1);
			}
			Log.i(TAG, "post请求：" + cgi + "&" + list.toString());
		}

		jsonResult = requestNetwork(context, cgi, method, list);

		return jsonResult;
	}

	/**
	 * For example "drararel/3.4.4 (MODEL) android/RELEASE", built from Build.MODEL and
	 * Build.VERSION.RELEASE.
	 */
	public static String getUserAgent() {
		return "drararel" + "/" + "3.4.4" + " (" + Build.MODEL
				+ ") " + "android/" + Build.VERSION.RELEASE;
	}

	/**
	 * Returns the body of a 200 answer, or "" for any other status, no network, a method other
	 * than "get" or "post", an encoding error or out of memory. Any other exception passes the
	 * already rewritten URL to reRequestNetwork. The client is shut down in finally, after any
	 * retry chain has returned.
	 */
	public String requestNetwork(Context context, String pathUrl,
			String method, ArrayList<NameValuePair> list) {
		final String userAgent = getUserAgent();
		final DefaultHttpClient request = newHttpClient(userAgent);
		String resultStr = "";
		try {
			// Values are milliseconds, so each timeout is 20 s: one for connecting and one for
			// waiting on data.
			request.getParams().setIntParameter("http.socket.timeout", 20000);
			request.getParams().setIntParameter("http.connection.timeout",
					20000);
			// With expect-continue off, a POST body goes out at once instead of waiting for a 100
			// Continue reply.
			request.getParams()
					.setParameter("http.protocol.expect-continue", false);
			request.getParams().setParameter("http.protocol.handle-redirects",
					true);
			CookieStore cookieStore = getCookieStoreInstance(context);
			HttpContext localContext = getHttpContextInstance();
			// Attaching the shared store makes execute read and save cookies through it.
			localContext.setAttribute("http.cookie-store", cookieStore);

			// Only a URL that starts with this default is rewritten. The index is taken modulo the
			// array length, so it stays in range however far retries have moved it; with 3 domains
			// an index of 4 picks entry 1.
			String defaultDomainName = "http://api.contentapp.example";

			// 将默认域名替换为当前使用的域名
			pathUrl = swapDomain(pathUrl, defaultDomainName, Constants.DOMAIN_NAME[mCurDomainIndex
					% Constants.DOMAIN_NAME.length]);
			// True when pathUrl was moved to a configured domain (it started with the default one);
			// those responses are read through getJsonStringFromGZIP, others as plain text.
			boolean bIsGzipUrl = pathUrl.contains(Constants.DOMAIN_NAME[mCurDomainIndex
					% Constants.DOMAIN_NAME.length]);

			if ("get".equals(method)) {
				HttpGet get = new HttpGet(pathUrl);
				// The Host header always names the default host, whichever configured domain the
				// URL now points at.
				get.addHeader("Host", "api.contentapp.example");
				if (bIsGzipUrl) {
					get.addHeader("Accept-Encoding", "gzip");
				}
				// The network is checked again right before sending; when it is down the result
				// stays "".
				if (SisterUtil.isNetworkAvailable(context)) {
					HttpResponse response = request.execute(get, localContext);
					if (response != null
							&& response.getStatusLine().getStatusCode() == 200) {
						if (bIsGzipUrl) { // 当前地址为所有配置的域名，则以gzip方式解析返回结果
							resultStr = getJsonStringFromGZIP(response);
						} else {
							resultStr = EntityUtils.toString(response
									.getEntity());
						}
					}
				}
			} else if ("post".equals(method)) {
				HttpPost post = new HttpPost(pathUrl);
				post.addHeader("Host", "api.contentapp.example");
				if (bIsGzipUrl)
					post.addHeader("Accept-Encoding", "gzip");
				UrlEncodedFormEntity entitys = new UrlEncodedFormEntity(list,
						"utf-8");
				post.setEntity(entitys);
				if (SisterUtil.isNetworkAvailable(context)) {
					HttpResponse response = request
							.execute(post, localContext);
					if (response != null
							&& response.getStatusLine().getStatusCode() == 200) {
						if (bIsGzipUrl) { // 当前地址为所有配置的域名，则以gzip方式解析返回结果
							resultStr = getJsonStringFromGZIP(response);
						} else {
							resultStr = EntityUtils.toString(response
									.getEntity());
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			resultStr = "";
			Log.e("connet", "unsupportedException: " + e.getMessage());
			ServerExceptionUtils.reportHttpRequestException(pathUrl,
					"UnsupportedEncodingException -> " + e.toString(), "");
		} catch (OutOfMemoryError e) {
			resultStr = "";
			Log.e("connet", "OutOfMemoryError: " + e.getMessage());
			ServerExceptionUtils.reportHttpRequestException(pathUrl,
					"OutOfMemoryError -> " + e.toString(), "");
		} catch (Exception e) {
			// Timeouts and connection errors land here and go to the retry path with the rewritten
			// pathUrl.
			resultStr = reRequestNetwork(context, pathUrl, method, list);
		} finally {
			// Closes this client's connections; each call builds its own client.
			shutdown(request);
		}

		Log.i(TAG, "结果数据：" + resultStr);

		return resultStr;
	}

	/**
	 * Each call counts one retry and moves to the next domain; pathUrl already points at the
	 * current domain, so swapping current for next rewrites it. With 3 domains: the first attempt
	 * fails on 0, this call tries 1, a failure with mReConnCount 1 recurses to 2, and a failure
	 * there (count 2) resets the count and returns "".
	 */
	public String reRequestNetwork(Context context, String pathUrl,
			String method, ArrayList<NameValuePair> list) {

		// Counted before the try, so the limit check in catch includes this attempt.
		mReConnCount++;

		final String userAgent = getUserAgent();
		final DefaultHttpClient request = newHttpClient(userAgent);
		String resultStr = "";

		try {
			request.getParams().setIntParameter("http.socket.timeout", 20000);
			request.getParams().setIntParameter("http.connection.timeout",
					20000);
			request.getParams()
					.setParameter("http.protocol.expect-continue", false);
			request.getParams().setParameter("http.protocol.handle-redirects",
					true);
			CookieStore cookieStore = getCookieStoreInstance(context);
			HttpContext localContext = getHttpContextInstance();
			localContext.setAttribute("http.cookie-store", cookieStore);

			String defaultDomainName = Constants.DOMAIN_NAME[mCurDomainIndex
					% Constants.DOMAIN_NAME.length];
			// The index is only ever increased, so later requests start on the domain of the last
			// retry.
			mCurDomainIndex++;

			pathUrl = swapDomain(pathUrl, defaultDomainName, Constants.DOMAIN_NAME[mCurDomainIndex
					% Constants.DOMAIN_NAME.length]);

			boolean bIsGzipUrl = pathUrl.contains(Constants.DOMAIN_NAME[mCurDomainIndex
					% Constants.DOMAIN_NAME.length]);

			if ("get".equals(method)) {
				HttpGet get = new HttpGet(pathUrl);
				get.addHeader("Host", "api.contentapp.example");
				if (bIsGzipUrl) {
					get.addHeader("Accept-Encoding", "gzip");
				}
				if (SisterUtil.isNetworkAvailable(context)) {
					HttpResponse response = request.execute(get, localContext);
					if (response != null
							&& response.getStatusLine().getStatusCode() == 200) {
						if (bIsGzipUrl) { // 当前地址为所有配置的域名，则以gzip方式解析返回结果
							resultStr = getJsonStringFromGZIP(response);
						} else {
							resultStr = EntityUtils.toString(response
									.getEntity());
						}
					}
				}
			} else if ("post".equals(method)) {
				HttpPost post = new HttpPost(pathUrl);
				post.addHeader("Host", "api.contentapp.example");
				if (bIsGzipUrl)
					post.addHeader("Accept-Encoding", "gzip");
				UrlEncodedFormEntity entitys = new UrlEncodedFormEntity(list,
						"utf-8");
				post.setEntity(entitys);
				if (SisterUtil.isNetworkAvailable(context)) {
					HttpResponse response = request
							.execute(post, localContext);
					if (response != null
							&& response.getStatusLine().getStatusCode() == 200) {
						if (bIsGzipUrl) { // 当前地址为所有配置的域名，则以gzip方式解析返回结果
							resultStr = getJsonStringFromGZIP(response);
						} else {
							resultStr = EntityUtils.toString(response
									.getEntity());
						}
					}
				}
			}
			// Also reached after a non-200 status, which returns "" without further retries.
			mReConnCount = 0; // 如果成功，计数清零
		} catch (UnsupportedEncodingException e) {
			resultStr = "";
			Log.e("connet", "unsupportedException: " + e.getMessage());
			ServerExceptionUtils.reportHttpRequestException(pathUrl,
					"UnsupportedEncodingException -> " + e.toString(), "");
		} catch (OutOfMemoryError e) {
			resultStr = "";
			Log.e("connet", "OutOfMemoryError: " + e.getMessage());
			ServerExceptionUtils.reportHttpRequestException(pathUrl,
					"OutOfMemoryError -> " + e.toString(), "");
		} catch (Exception e) {
			if (mReConnCount < 2) {
				resultStr = reRequestNetwork(context, pathUrl, method, list);
			} else {
				resultStr = "";
				mReConnCount = 0; //出错时计数归零，为下次请求准备
				// Only the last failure of a chain is reported; earlier ones pass silently into
				// the recursion.
				ServerExceptionUtils.reportHttpRequestException(pathUrl,
						"Exception -> " + e.toString(), "");
			}
		} finally {
			shutdown(request);
		}

		return resultStr;
	}

	/**
	 * 获取压缩的响应体
	 * 
	 * @throws IOException
	 */
	private String getJsonStringFromGZIP(HttpResponse response) throws IOException{

		// 对响应的实体数据解压缩
		InputStream ips = getUngzippedContent(response.getEntity());

		// Decodes UTF-8 line by line; readLine drops the line breaks, so a multi-line body comes
		// back joined into one line.
		BufferedReader buf = new BufferedReader(new InputStreamReader(ips,
				"UTF-8"));
		String s;
		StringBuilder sb = new StringBuilder();
		while ((s = buf.readLine()) != null) {
			sb.append(s);
		}
		return sb.toString();
	}
	
	public boolean downloadImg(String imgUrl) {
		HttpClient client = new DefaultHttpClient();
		InputStream httpIn=null;
		FileOutputStream fos=null;
		
		boolean bRes = false;

		try {
			// Decoded first, so both the request and the file name use the decoded URL.
			imgUrl = URLDecoder.decode(imgUrl, "utf-8");

			HttpGet method = new HttpGet(imgUrl);

			HttpResponse response = client.execute(method);
			if (response.getStatusLine().getStatusCode() == 200) {
				httpIn = response.getEntity().getContent();

				String path = Environment.getExternalStorageDirectory()
						.toString() + "/drararel";
				String fName = "";
				if (imgUrl != null && imgUrl.length() != 0)
					fName = imgUrl.substring(7).replace("/", "-");

				File mediaStorageDir = new File(path);
				if (!mediaStorageDir.exists()) {
					// mkdir creates only this last folder, not any missing parents.
					mediaStorageDir.mkdir();
				}

				File imgFile = new File(path + "/" + fName + ".temp");
				
				// A leftover .temp from an earlier run is deleted, so the write below starts from
				// an empty file.
				if (imgFile.exists())
					imgFile.delete();
				
				if (!imgFile.exists() || imgFile.length() < 1) {
					imgFile.delete();
					
					fos = new FileOutputStream(imgFile);
					// Copies in 1 KB chunks, flushing after each one.
					byte buffer[] = new byte[1024];
					int len = -1;
					while ((len = httpIn.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						fos.flush();
					}
					
				}
				
				try {
					// Moves the finished .temp file to its final name.
					imgFile.renameTo(new File(path + "/" + fName));
					bRes = true;	//当前图片下载成功
				} catch (Exception e) {
					bRes = false;
					ServerExceptionUtils.reportHttpRequestException(imgUrl,
							"Exception -> " + e.toString(), "");
				}
			}
		} catch (Exception e) {
			bRes = false;
			ServerExceptionUtils.reportHttpRequestException(imgUrl,
					"Exception -> " + e.toString(), "");
		}finally{
			// Close errors are ignored, so they cannot change bRes.
			try {
				if(httpIn != null)
					httpIn.close();
				if(fos!=null)
					fos.close();
			} catch (IOException e) {
			}
		}
		
		return bRes;

	}
	
	/**
	 * @param strUrl 请求地址
	 * @param params 请求参数 键值对
	 * @throws Exception
	 */
	public String tijiao(String strUrl, List<NameValuePair> params)
			throws Exception {
		HttpPost httpRequest = new HttpPost(strUrl);
		String strResult;
		HttpClient httpClient = new DefaultHttpClient();
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
				params, "utf-8");
		httpRequest.setEntity(entity);
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		// Returns the body of a 200 answer, or "0" for another status or a 200 without an entity;
		// exceptions reach the caller.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			strResult = "0";
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} else {
			strResult = "0";
		}
		return strResult;
	}

	/**
	 * Sends list as a GET query and returns the body of a 200 answer or "". Unlike requestNetwork,
	 * it sets no user agent, cookie store or gzip header. Other exceptions go to reRequestCount,
	 * which shares mReConnCount with reRequestNetwork.
	 */
	public String requestCount(Context context, String pathUrl,
			ArrayList<NameValuePair> list) {
		HttpClient request = new DefaultHttpClient();
		String resultStr = "";
		try {
			request.getParams().setIntParameter("http.socket.timeout", 20000);
			request.getParams().setIntParameter("http.connection.timeout",
					20000);
			if (SisterUtil.isNetworkAvailable(context)) {
				// pathUrl must already hold a query, since the pairs follow "&". Example:
				// ".../count?c=x" with (id,5) gives ".../count?c=x&id=5".
				StringBuffer flipList = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					String key = list.get(i).getName();
					String value = list.get(i).getValue();
					flipList.append(key);
					if (!TextUtils.isEmpty(value)) {
						flipList.append("=" + value);
					}
					if (i != list.size() - 1) {
						flipList.append("&");
					}
				}
				String defaultDomainName = "http://api.contentapp.example";
				pathUrl = swapDomain(pathUrl, defaultDomainName, Constants.DOMAIN_NAME[mCurDomainIndex
						% Constants.DOMAIN_NAME.length]);
				String fullUrl = pathUrl + "&" + flipList;
				Log.i(TAG, "count:url:" + fullUrl);
				HttpGet post = new HttpGet(fullUrl);
				post.addHeader("Host", "api.contentapp.example");
				HttpResponse response = request.execute(post);
				if (response != null
						&& response.getStatusLine().getStatusCode() == 200) {
					resultStr = EntityUtils.toString(response.getEntity());
				}
			}
		} catch (UnsupportedEncodingException e) {
			resultStr = "";
			Log.e("connet", "unsupportedException: " + e.getMessage());
			ServerExceptionUtils.reportHttpRequestException(pathUrl,
					"UnsupportedEncodingException -> " + e.toString(), "");
		} catch (OutOfMemoryError e) {
			resultStr = "";
			Log.e("connet", "OutOfMemoryError: " + e.getMessage());
			ServerExceptionUtils.reportHttpRequestException(pathUrl,
					"OutOfMemoryError -> " + e.toString(), "");
		} catch (Exception e) {
			resultStr = reRequestCount(context, pathUrl, list);
		}
		return resultStr;
	}

	/**
	 * Same retry rule as reRequestNetwork: advance to the next domain and recurse while
	 * mReConnCount is under 2.
	 */
	public String reRequestCount(Context context, String pathUrl,
			ArrayList<NameValuePair> list) {

		mReConnCount++;

		HttpClient request = new DefaultHttpClient();
		String resultStr = "";
		try {
			request.getParams().setIntParameter("http.socket.timeout", 20000);
			request.getParams().setIntParameter("http.connection.timeout",
					20000);
			if (SisterUtil.isNetworkAvailable(context)) {
				StringBuffer flipList = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					String key = list.get(i).getName();
					String value = list.get(i).getValue();
					flipList.append(key);
					if (!TextUtils.isEmpty(value)) {
						flipList.append("=" + value);
					}
					if (i != list.size() - 1) {
						flipList.append("&");
					}
				}
				String defaultDomainName = Constants.DOMAIN_NAME[mCurDomainIndex
						% Constants.DOMAIN_NAME.length];
				mCurDomainIndex++;
				pathUrl = swapDomain(pathUrl, defaultDomainName, Constants.DOMAIN_NAME[mCurDomainIndex
						% Constants.DOMAIN_NAME.length]);
				// As in requestCount, the joined pairs are added after "&".
				String fullUrl = pathUrl + "&" + flipList;
				HttpGet post = new HttpGet(fullUrl);
				post.addHeader("Host", "api.contentapp.example");
				HttpResponse response = request.execute(post);
				if (response != null
						&& response.getStatusLine().getStatusCode() == 200) {
					resultStr = EntityUtils.toString(response.getEntity());
				}

				// Reset only when the network check passed; when it fails, the counter keeps this
				// retry.
				mReConnCount = 0;
			}
		} catch (UnsupportedEncodingException e) {
			resultStr = "";
			Log.e("connet", "unsupportedException: " + e.getMessage());
			ServerExceptionUtils.reportHttpRequestException(pathUrl,
					"UnsupportedEncodingException -> " + e.toString(), "");
		} catch (OutOfMemoryError e) {
			resultStr = "";
			Log.e("connet", "OutOfMemoryError: " + e.getMessage());
			ServerExceptionUtils.reportHttpRequestException(pathUrl,
					"OutOfMemoryError -> " + e.toString(), "");
		} catch (Exception e) {
			if (mReConnCount < 2) {
				resultStr = reRequestCount(context, pathUrl, list);
			} else {
				resultStr = "";
				mReConnCount = 0;
				ServerExceptionUtils.reportHttpRequestException(pathUrl,
						"Exception -> " + e.toString(), "");
			}
		}
		return resultStr;
	}
	
	/**
	 * The null list is never read on the GET path, so cgi is sent unchanged apart from the domain
	 * swap.
	 */
	public String requestGoodsData(Context context, String cgi) {
		ArrayList<NameValuePair> list = null;
		String jsonResult = requestNetwork(context, cgi, "get", list);
		
		return jsonResult;
	}
	
	/**
	 * Returns false only for a non-200 answer or an exception; with no network nothing is sent and
	 * the result stays true.
	 */
	public boolean uploadAdInfo(Context context, String url) {
		HttpClient request = new DefaultHttpClient();
		boolean uploadResult = true;
		try {
			request.getParams().setIntParameter("http.socket.timeout", 20000);
			request.getParams().setIntParameter("http.connection.timeout",
					20000);
			if (SisterUtil.isNetworkAvailable(context)) {
				HttpGet post = new HttpGet(url);
				HttpResponse response = request.execute(post);
				if (response != null
						&& response.getStatusLine().getStatusCode() != 200) {
					uploadResult = false;
				}
			}
		} catch (UnsupportedEncodingException e) {
			uploadResult = false;
			Log.e("connet", "unsupportedException: " + e.getMessage());
		} catch (OutOfMemoryError e) {
			uploadResult = false;
			Log.e("connet", "OutOfMemoryError: " + e.getMessage());
		} catch (Exception e) {
			uploadResult = false;
			Log.e("connet", "exception: " + e.getMessage());
		}
		return uploadResult;
	}
	
	// 提交异常反馈的请求
	public void reportEroorNetwork(Context context, String url,
			ArrayList<NameValuePair> list) {
		final String userAgent = getUserAgent();
		final DefaultHttpClient request = newHttpClient(userAgent);

		try {
			request.getParams().setIntParameter("http.socket.timeout", 20000);
			request.getParams().setIntParameter("http.connection.timeout",
					20000);
			request.getParams()
					.setParameter("http.protocol.expect-continue", false);
			request.getParams().setParameter("http.protocol.handle-redirects",
					true);


			HttpPost post = new HttpPost(url);
			UrlEncodedFormEntity entitys = new UrlEncodedFormEntity(list,
					"utf-8");
			post.setEntity(entitys);
			if (SisterUtil.isNetworkAvailable(context)) {
				HttpResponse response = request.execute(post);
				if (response != null
						&& response.getStatusLine().getStatusCode() == 200) {
					// Reads the body only to consume the entity; the text is dropped.
					EntityUtils.toString(response.getEntity());
				} 
			}
		//	总是忽略 异常  
		} catch (Exception e) {

		} finally {
			shutdown(request);
		}
	}

	/** How request() sends its parameters. */
	public enum RequstMethod {
		GET, POST
	}

	/**
	 * The single instance returned by getInstance.
	 */
	private static NetWorkUtil sharedInstance;

	/**
	 * The instance shared by the screens (the older version kept it in its application class), so
	 * they share the domain fallback state.
	 */
	public static synchronized NetWorkUtil getInstance() {
		// synchronized, so callers on two threads get the same object and share the domain index
		// and retry count.
		if (sharedInstance == null) {
			sharedInstance = new NetWorkUtil();
		}
		return sharedInstance;
	}

	/**
	 * Sends params to url through afinal, GET as the query or POST as a form; the answer goes to
	 * callBack on the main thread. callBack may be null when the answer does not matter.
	 */
	public void request(RequstMethod method, String url, AjaxParams params, AjaxCallBack<String> callBack) {
		// An empty anonymous callback replaces null, so FinalHttp always has a target.
		AjaxCallBack<String> target = callBack != null ? callBack : new AjaxCallBack<String>() {
		};
		// Any method other than GET is sent as POST.
		if (method == RequstMethod.GET) {
			new FinalHttp().get(url, params, target);
		} else {
			new FinalHttp().post(url, params, target);
		}
	}

	/**
	 * The HTTP client of the requests above: user agent, 20 s timeouts, no expect-continue,
	 * redirects followed.
	 */
	private static DefaultHttpClient newHttpClient(String userAgent) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		// Only the user agent is set here; callers set timeouts and protocol flags on the same
		// params.
		HttpProtocolParams.setUserAgent(params, userAgent);
		return client;
	}

	private static void shutdown(DefaultHttpClient client) {
		// Shuts down the connection manager, closing its connections, so the client must not be
		// used again.
		client.getConnectionManager().shutdown();
	}

	/** The body of entity, unzipped when the server sent it gzip-encoded. */
	private static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream content = entity.getContent();
		Header encoding = entity.getContentEncoding();
		// The stream is unzipped only when Content-Encoding says gzip, so a plain-text answer to a
		// gzip request still reads correctly.
		if (content != null && encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
			return new GZIPInputStream(content);
		}
		return content;
	}

	/**
	 * url with its domain from replaced by to; a url that does not start with from (one of another
	 * host) is left as it is.
	 */
	private static String swapDomain(String url, String from, String to) {
		if (url != null && from != null && to != null && url.startsWith(from)) {
			return to + url.substring(from.length());
		}
		return url;
	}
}
