/*
 * Downloads one URL into a file path as an AsyncTask and reports progress, cancellation and
 * completion to an optional DownloadListener. onPreExecute builds the HTTP client on the thread
 * that calls execute, doInBackground streams a 200 response into a freshly created file through
 * handleDownload, and the client is closed afterwards in every case. Progress is the count of
 * bytes written measured against the Content-Length header.
 */
package com.qihoo.updatelib;

import android.content.Context;
import android.os.AsyncTask;

import com.drararel.www.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UpdateDownload extends AsyncTask<Void, Void, Boolean> {
	
	private static final String Tag = "SimpleDownload";

	/**
	 * Chunk size for both reading and writing, 4 KB.
	 */
	private static final int BUFFER_SIZE = 1024 * 4;

	private Context mContext;
	private AndroidHttpClient mClient;
	private DownloadListener mListener;

	private String mUrl;
	private String mDestFilePath;

	/**
	 * Bytes written so far and the expected total; mTotal stays 0 when the response has no
	 * Content-Length header.
	 */
	private long mCurrent = 0;
	private long mTotal = 0;

	public UpdateDownload(Context context, String url, String filePath) {
		super();
		mContext = context;
		mUrl = url;
		mDestFilePath = filePath;
	}

	public interface DownloadListener {
		/**
		 * ui 线程回调
		 */
		public void onProgressCancled();

		/**
		 * 下载进度回调（在下载线程中调用）
		 * 
		 * @param percent
		 */
		public void onProgressChanged(int percent);

		/**
		 * ui线程回调
		 * 
		 * @param result
		 */
		public void onProgressFinished(boolean result);
	}

	@Override
	protected void onPreExecute() {
		// Runs before doInBackground; sets 45-second connect and read timeouts and lets the client
		// follow redirects.
		mClient = AndroidHttpClient.newInstance(null, mContext);
		HttpParams httpParams = mClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 45 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 45 * 1000);
		HttpClientParams.setRedirecting(httpParams, true);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		HttpGet request = new HttpGet(mUrl);
		try {
			HttpResponse response = mClient.execute(request);
			// Any other status skips the file entirely and returns false, so a file already at the
			// path is left untouched.
			if (response.getStatusLine().getStatusCode() == 200) {
				Header fileSize = response.getFirstHeader("Content-Length");
				if (fileSize != null) {
					mTotal = Long.valueOf(fileSize.getValue());
				}
				InputStream inputStream = response.getEntity().getContent();
				// prepareFile deletes any existing file and creates the parent directories before
				// the stream is opened.
				File destFile = prepareFile();
				FileOutputStream outputStream = new FileOutputStream(destFile);
				handleDownload(inputStream, outputStream);
				inputStream.close();
				outputStream.close();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the client is released on success, failure and cancellation
			// alike; a finished task cannot reuse it.
			mClient.close();
		}
		return result;
	}

	private File prepareFile() throws IOException {
		File destFile = new File(mDestFilePath);
		if (destFile.exists()) {
			destFile.delete();
		}
		destFile.getParentFile().mkdirs();
		destFile.createNewFile();
		return destFile;
	}

	@Override
	protected void onCancelled(Boolean result) {
		if (mListener != null) {
			mListener.onProgressCancled();
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		// 下载进度切换；总大小未知时进度为0
		int percent = mTotal > 0 ? (int) (mCurrent * 100 / mTotal) : 0;
		// Percent uses long integer math; e.g. 512000 of 2048000 bytes gives 25, and an unknown
		// total reports 0.
		if (mListener != null) {
			mListener.onProgressChanged(percent);
		}
		Log.d(Tag, "onProgressUpdate " + percent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// 下载进度UI切换完成
		if (mListener != null) {
			mListener.onProgressFinished(result);
		}
		Log.d(Tag, "onPostExecute " + result);
	}

	private void handleDownload(InputStream source, FileOutputStream dest) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int num = -1;
		// Cancellation is checked before each write; onProgressUpdate is called directly, so
		// onProgressChanged runs on the download thread.
		while ((num = source.read(buffer)) != -1 && !isCancelled()) {
			dest.write(buffer, 0, num);
			dest.flush();
			mCurrent += num;
			onProgressUpdate();
		}

		if (isCancelled()) {
			Log.d(Tag, "download cancled ");
			// Throwing skips setting the result to true; AsyncTask then delivers onCancelled
			// instead of onPostExecute.
			throw new IOException("download cancled");
		}
		
		// Snaps the counter to the total once the stream ends.
		mCurrent = mTotal;
	}
	
	/**
	 * Callbacks read the field when they fire, so a listener set late misses earlier events.
	 */
	public void setDownloadListener(DownloadListener listener){
		mListener = listener;
	}

}
