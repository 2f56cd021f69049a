/*
 * Pre-fetches list images into the app cache directory on one background thread, taking URLs from
 * a static list that serves as a queue. initPreDownloadUrlSet stops any running thread, clears the
 * queue and refills it from the items; startPreDowload then starts a thread that takes the head
 * URL, downloads it to a "_temp" file and renames that file to its final name once the copy
 * completes. The running flag and the downloadThread field together decide whether a thread may
 * keep working. stopPreDownload clears both, so the loop ends at its next check and its partial
 * file is deleted. Queue changes happen under the class lock.
 */
package com.drararel.www.util;

import android.content.Context;
import android.text.TextUtils;

import com.drararel.www.bean.ListItemObject;
import com.drararel.www.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImagePreLoader {
	private static final String TAG = "ImagePreLoader";
	/**
	 * Static, so the queue is shared by every instance, and it is changed and read under the class
	 * lock.
	 */
	private static ArrayList<String> preDownloadUrlSet = new ArrayList<String>();  		//预下载url队列，实际上用List作为队列
	/**
	 * The only thread allowed to work: isActive compares the current thread against this field, so
	 * replacing or nulling it retires any older thread, and volatile lets the worker see that
	 * change.
	 */
	private volatile Thread downloadThread = null;
	private Context context = null;
	/**
	 * Cleared by stopPreDownload, and by the worker itself when the head URL is null.
	 */
	private volatile boolean running = false;
	
	public ImagePreLoader(Context context){
		this.context = context;
		
	}
	
	/**
	 * 添加url
	 * @param url
	 */
	public static synchronized void addUrl(String url){
		preDownloadUrlSet.add(url);		
	}
	
	/**
	 * 删除url
	 * @param url
	 */
	public static synchronized void removeUrl(String url){
		boolean result = preDownloadUrlSet.remove(url);
		if(result){
			Log.v(TAG, "@@@@ removeUrl success!");
		}else {
			Log.v(TAG, "@@@@ removeUrl fail!");
		}
	}
	
	/**
	 * 删除所有url
	 */
	public static synchronized void removeAllUrl(){
		preDownloadUrlSet.clear();		
	}
	
	public synchronized ArrayList<String> getPreDownloadUrlSet(){
		return preDownloadUrlSet;
	}
	
	/**
	 * 初始化preDownloadUrlSet
	 */
	public synchronized void initPreDownloadUrlSet(ArrayList<ListItemObject> list){
		if(list == null){
			Log.e(TAG, "@@@@ initPreDownloadUrlSet, list = null!");
			return;
		}
		
		// Stopping first keeps the old thread from taking URLs that belong to the new list.
		stopPreDownload();
		removeAllUrl();
		
		int size = list.size();
		for(int i=0; i<size; i++){
			ListItemObject listItemObject = list.get(i);
			if(listItemObject == null){
				continue;
			}
			
			// Items whose getIs_gif is "1" contribute getGifFistFrame, all others getImgUrl; a
			// null URL is still queued and ends the worker when it reaches the head.
			if("1".equals(listItemObject.getIs_gif())){
				addUrl(listItemObject.getGifFistFrame());
			}else {
				addUrl(listItemObject.getImgUrl());
			}
		}
		
	}
	
	/**
	 * 开始 预下载
	 */
	public synchronized void startPreDowload(){
		Log.v(TAG, "@@@@ startPreDowload -------------------");
		running = true;
		// Each call starts a new thread, and any earlier one stops at its next isActive check.
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}
	
	/**
	 * 停止 预下载
	 */
	public synchronized void stopPreDownload(){
		Log.v(TAG, "@@@@ stopPreDownload -------------------");
		running = false;
		if(downloadThread != null && downloadThread.isAlive()){
			downloadThread.interrupt();
			downloadThread = null;
		}
	}
	
	private boolean isActive() {
		// Both conditions are needed: a stopped loader, or a thread replaced by a later
		// startPreDowload, returns false here.
		return running && Thread.currentThread() == downloadThread;
	}
	
	private void downloadImageFromNet(File targetPreImageFile, String imageUrl) {
		Log.v(TAG, "@@@@ downloadImageFromNet, file = " + targetPreImageFile);
		if(!isActive()){
			return;
		}
		
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			// Opening the stream creates the temp file before the request is sent, so on a non-200
			// status or a missing entity it is deleted again below.
			fos = new FileOutputStream(targetPreImageFile);
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(imageUrl);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity bufEntity = httpResponse.getEntity();
				if (bufEntity != null) {
					// BufferedHttpEntity holds a non-repeatable body in memory before the copy
					// starts, which is why OutOfMemoryError is caught as well.
					BufferedHttpEntity httpEntity = new BufferedHttpEntity(bufEntity);// 缓冲
					is = httpEntity.getContent();			                            	//得到输入流
				}
			}
			
			if (is != null) {
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks with a 3 ms pause after each and checks for a stop
				// per chunk; a 100 KB body takes about 100 chunks, so at least about 0.3 s.
				while (isActive()) {
					int temp = is.read(buffer);
					if (temp == -1) {
						break;
					}
					fos.write(buffer, 0, temp);									      //将图片流写入fos
					fos.flush();
					try {
						// An interrupt from stopPreDownload usually lands here; it is only logged,
						// and the loop then exits because running is already false.
						Thread.sleep(3);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				targetPreImageFile.delete();
			}
			
		} catch (OutOfMemoryError e) {
			targetPreImageFile.delete();
			Log.e(TAG, "OutOfMemoryError : " + imageUrl);
		} catch (Exception e) {
			targetPreImageFile.delete();
			Log.e(TAG, "exception : " + imageUrl);
		} finally {
			try {
				// A stop during the copy leaves a partial file, which is removed here before the
				// streams close.
				if(!isActive()){
					targetPreImageFile.delete();
				}
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();										//关闭流
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString() + "流关闭异常");
			}
		}
	}

	private Runnable downloadRunnable = new Runnable(){
		@Override
		public void run(){
			Log.v(TAG, "@@@@ downloadRunnable start!");
			while(isActive()){
				
				String imageUrl;
				synchronized (ImagePreLoader.class) {
					// An empty queue ends the thread; URLs added later are fetched only after
					// another startPreDowload.
					if (preDownloadUrlSet.size() == 0) {
						Log.e(TAG, "@@@@ preDownloadUrlSet size = 0");
						break;
					}
					
					// The head is only read here, not removed; finally removes the first equal
					// entry after the attempt, so each occurrence is tried once whatever the
					// outcome.
					imageUrl = preDownloadUrlSet.get(0);			//从队列头部取url
				}
				try{
					if(imageUrl == null){				//如果没有url, 就退出线程
						Log.v(TAG, "@@@@ downloadRunnable end! imageUrl = null");
						running = false;
						break;
					}
					
					String imageName = "";
					if(imageUrl != null && imageUrl.length() != 0){
						imageName = imageUrl.substring(7).replace("/", "-");
					}
					if(TextUtils.isEmpty(imageName)) {
						imageName = "test.jpg";
					}
					File targetFile = new File(context.getCacheDir(), imageName);			//根据imageUrl 去取得对应的content缓存
					// continue still runs finally, so an already cached URL leaves the queue too.
					if(targetFile.exists()){					//如果已经存在imageUrl对应cache, 则跳过
						continue;
					}
					
					File targetPreImageFile = new File(context.getCacheDir(), imageName+ "_temp");	
					if(targetPreImageFile.exists()){					//如果存在预下载的临时图片文件，删除 
						targetPreImageFile.delete();
					}
					
					downloadImageFromNet(targetPreImageFile, imageUrl);
					// A temp file that exists while the thread is still active has been copied to
					// the end, because every early exit deletes it; the rename is skipped if the
					// final file appeared in the meantime.
					if (targetPreImageFile.exists() && !targetFile.exists()&&isActive()) {
						targetPreImageFile.renameTo(targetFile);
					} else {
						targetPreImageFile.delete();
					}
				}
				catch(Exception ex){
					Log.e(TAG, "@@@@  downloadRunnable, imageUrl = " + imageUrl + ", error = " + ex.toString());
				}finally {
					removeUrl(imageUrl);
					Log.v(TAG, "@@@@ downloadRunnable break!");
				}
			}
		}		
	};
}
