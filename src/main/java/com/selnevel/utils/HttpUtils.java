/*
 * Wraps HttpURLConnection for a few blocking calls: a GET that returns the body as text, a
 * form-encoded POST, a multipart file upload and a size probe, plus a lookup of a local IP
 * address. GetJson and the POST task take the same steps: read the status, check Content-Encoding
 * for gzip, then read the body into a string. GetJsonInThread and HttpPost wrap these as tasks
 * queued on the shared threadManager and report back through an Android Handler, so their callers
 * do not block. UploadFile instead runs on the caller's own thread.
 */
package com.selnevel.utils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils {
	/**
	 * Shared by every GetJsonInThread and HttpPost call, and each of those calls invokes start()
	 * on it before queuing its task.
	 */
	public static ThreadPoolManager threadManager = new ThreadPoolManager(0, 5);

	public static String GetJson(String url) {
		return GetJson(url, true);
	}

	/**
	 * Returns "" for any status other than 200 and for any exception or error, so an empty string
	 * cannot tell a failure from an empty body. Only a connect timeout of 10 000 ms is set here.
	 */
	public static String GetJson(String url, boolean useGzip) {
		String str = "";
		StringBuilder sb = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			URL urlObject = new URL(url);
			conn = (HttpURLConnection) urlObject.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			// Gzip is only requested here; the reply is decompressed below only when the server's
			// Content-Encoding actually contains "gzip", whatever was asked for.
			if (useGzip)
				conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
			conn.setConnectTimeout(10 * 1000);

			int ResponseCode = conn.getResponseCode();
			if (ResponseCode == 200) {
				String contentEncoding = conn.getContentEncoding();
				boolean isGzip = false;
				if (contentEncoding != null) {
					isGzip = contentEncoding.toLowerCase().contains("gzip");
				}

				InputStream inputStream = conn.getInputStream();
				BufferedReader reader = null;
				InputStream gzipStream = null;
				if (isGzip) {
					if(Common.DEBUG){
						LogUtil.i("", "gzip length = " + inputStream.toString().length());
					}
					
					// This reader is given no charset, so it decodes with the platform default,
					// while the plain branch below fixes UTF-8.
					gzipStream = new BufferedInputStream(new GZIPInputStream(inputStream));
					reader = new BufferedReader(new InputStreamReader(
							gzipStream));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							inputStream, "UTF-8"));
				}

				char[] buffer = new char[1024 * 1];

				int count = 0;
				// Reads in 1024-char chunks; appending only count chars keeps a short final read
				// from adding stale buffer contents.
				while ((count = reader.read(buffer)) != -1) {
					sb.append(new String(buffer, 0, count));
				}

				str = sb.toString();
				
				if(Common.DEBUG){
					LogUtil.i("", "uncompress gzip length = " + str.length());
				}
				
				reader.close();
				inputStream.close();
				if (gzipStream != null) {
					gzipStream.close();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {

		} finally {
			// Runs on success and failure alike, so the connection is released even when reading
			// throws.
			if (conn != null) {
				conn.disconnect();
				conn = null;
			}
		}
		return str;
	}

	/**
	 * Returns at once; the body arrives later on handler as a Message whose what is 1 and whose
	 * obj holds the text.
	 */
	public static void GetJsonInThread(String url, Handler handler) {
		threadManager.start();

		GetJsonThreadTask task = new GetJsonThreadTask(url, handler);
		threadManager.addAsyncTask(task);

	}

	public static class GetJsonThreadTask extends ThreadPoolTask {
		private Handler mHandler = null;

		public GetJsonThreadTask(String url, Handler handler) {
			super(url);
			mHandler = handler;
		}

		@Override
		public void run() {
			try {
				// GetJson catches its own failures and returns "", so a failed request usually
				// still reaches the handler as what 1 with an empty string; what 0 is sent only if
				// something in this block throws.
				String jsonContent = GetJson(getURL());
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.obj = jsonContent;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			} catch (Exception e) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(0);
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks every interface and address and returns the first one that is neither loopback nor
	 * link-local, in textual form, which may be IPv4 or IPv6. Returns null if none qualifies or
	 * the interface list cannot be read.
	 */
	public static String GetLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			if (Common.DEBUG) {
				LogUtil.e("", ex.toString());
			}
		}
		return null;
	}

	/**
	 * Queues a PostThreadTask on threadManager and returns at once; the reply arrives on handler
	 * as built in PostThreadTask.run.
	 */
	public static void HttpPost(String url, List<BasicNameValuePair> params,
			Handler handler) {
		threadManager.start();

		PostThreadTask task = new PostThreadTask(url, params, handler);
		threadManager.addAsyncTask(task);
	}

	public static class PostThreadTask extends ThreadPoolTask {

		private Handler mHandler = null;
		private List<BasicNameValuePair> mParams = null;

		public PostThreadTask(String url, List<BasicNameValuePair> params,
				Handler handler) {
			super(url);

			mHandler = handler;
			mParams = params;
		}

		/**
		 * Always posts one Message to the handler, if there is one, from the finally block: obj is
		 * result + "&" + the value of the first parameter, and what is 1 only when the status was
		 * 200. For example, body "ok" with a first parameter value of "42" gives obj "ok&42". A
		 * non-200 status gives a fixed failure text ending in the code. The first-parameter lookup
		 * needs a non-empty parameter list.
		 */
		@Override
		public void run() {

			String result = "";

			DataOutputStream outStream = null;
			InputStream is = null;
			BufferedReader in = null;

			HttpURLConnection conn = null;

			String param1 = "";

			int sentMsg = 0;
			try {

				URL url = new URL(getURL());
				conn = (HttpURLConnection) url.openConnection();

				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setConnectTimeout(10 * 1000);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);

				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
				conn.setRequestProperty("connection", "Keep-Alive");
				// Every request property and setDoOutput must be set before this connect, because
				// HttpURLConnection rejects such changes once connected.
				conn.connect();

				outStream = new DataOutputStream(conn.getOutputStream());
				String data = getPostString(mParams);
				// writeBytes keeps only the low byte of each char, which leaves this text
				// unchanged because getPostString percent-encodes it to ASCII.
				outStream.writeBytes(data);
				outStream.flush();

				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					String contentEncoding = conn.getContentEncoding();
					boolean isGzip = false;
					if (contentEncoding != null) {
						isGzip = contentEncoding.toLowerCase().contains("gzip");

					}

					InputStream inputStream = conn.getInputStream();
					InputStream gzipStream = null;
					if (isGzip) {

						// uncompress gzip
						if (Common.DEBUG) {
							LogUtil.i("","post gzip length = "
									+ inputStream.toString().length());
						}
						gzipStream = new BufferedInputStream(
								new GZIPInputStream(inputStream));
						in = new BufferedReader(
								new InputStreamReader(gzipStream));
					} else {
						in = new BufferedReader(new InputStreamReader(
								inputStream));
					}

					// the body only becomes the result once it has been read completely
					String response = "";
					String value = "";
					// readLine strips line breaks, so a multi-line body arrives joined on one
					// line.
					while ((value = in.readLine()) != null) {
						response += value;
					}
					result = response;

					if (mHandler != null) {
						sentMsg = 1;
						param1 = mParams.get(0).getValue();
					}
				} else {

					if (Common.DEBUG) {
						LogUtil.e("", "Error===" + code);
					}

					// sentMsg stays 0 on this path, so the handler tells this failure text apart
					// from a real body by what.
					result = "连接失败 responseCode = " + code;
					param1 = mParams.get(0).getValue();
				}

			} catch (Exception ex) {
				ex.printStackTrace();

				// Only socket and timeout failures fill in result and param1; any other exception
				// leaves both empty, so the handler gets "&".
				if (ex instanceof SocketException
						|| ex instanceof SocketTimeoutException
						|| ex instanceof ConnectTimeoutException) {
					if (mHandler != null) {

						result = "连接超时";
						param1 = mParams.get(0).getValue();
					}

				}

			} finally {
				// The connection is disconnected before the streams are closed, and a failure
				// while closing them is only printed, so the handler message below is still sent.
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}

				try {
					if (outStream != null)
						outStream.close();

					if (in != null)
						in.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.what = sentMsg;

					msg.obj = result + "&" + param1;

					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Blocks the calling thread. Sends the file at path as a multipart/form-data body with a
	 * single part under fixed field and file names, then posts what 1 with the joined response
	 * lines, or what 0 on any exception. handler must not be null.
	 */
	public static void UploadFile(String uploadUrl, String path, Handler handler) {
		URL url;
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		try {
			url = new URL(uploadUrl);
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url
					.openConnection();
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestMethod("POST");

			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpUrlConnection.setRequestProperty("Charset", "UTF-8");
			httpUrlConnection.setRequestProperty("Content-Type",
					"multipart/form-data;" + "boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(
					httpUrlConnection.getOutputStream());

			// Body layout: "--" + boundary, the part headers, an empty line, the raw file bytes,
			// then "--" + boundary + "--" to close, each line ending in CRLF as multipart
			// requires.
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; "
					+ "name=\"file1\";filename=\"" + "image.jpg" + "\"" + end);
			dos.writeBytes(end);

			FileInputStream fis = new FileInputStream(path);
			byte[] buffer = new byte[1024 * 1];
			int count = 0;
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}

			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);

			fis.close();
			dos.flush();

			// HttpURLConnection throws here for an error status, so such replies end in the what 0
			// branch.
			InputStream inputStream = httpUrlConnection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));
			String result = "";
			String str = null;
			while ((str = reader.readLine()) != null) {
				result += str;
			}

			dos.close();

			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			handler.sendMessage(msg);

		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Builds an application/x-www-form-urlencoded string, encoding both names and values as UTF-8;
	 * for a=1 and b="x y" it returns "a=1&b=x+y". Returns "" for a null or empty list.
	 */
	public static String getPostString(List<BasicNameValuePair> params) {
		String paramsPost = "";

		if (params != null) {
			StringBuilder sb = new StringBuilder();
			for (BasicNameValuePair param : params) {
				try {
					sb.append(URLEncoder.encode(param.getName(), "UTF-8"))
							.append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"))
							.append('&');
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			// drop the trailing '&'
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			paramsPost = sb.toString();
		}

		return paramsPost;
	}

	/**
	 * Combines two bytes big-endian: {0x01, 0x02} gives 258. data[0] is sign-extended, so a first
	 * byte of 0x80 or above gives a negative result; for example, {0xFF, 0x00} gives -256. Needs
	 * at least two bytes.
	 */
	private static int getShort(byte[] data) {
		return (data[0] << 8) | (data[1] & 0xff);
	}

	/**
	 * Returns the Content-Length of a 200 reply to a plain GET. It returns -1 for any other
	 * status, for any failure, or when the server sends no usable length, because getContentLength
	 * reports -1 in that case.
	 */
	public static int GetRemoteFileSize(String url) {
		HttpURLConnection conn = null;
		int fileSize = -1;
		try {
			URL urlObj = new URL(url);
			conn = (HttpURLConnection) urlObj.openConnection();

			int resCode = conn.getResponseCode();
			if (resCode == 200) {
				fileSize = conn.getContentLength();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return fileSize;
	}

}
