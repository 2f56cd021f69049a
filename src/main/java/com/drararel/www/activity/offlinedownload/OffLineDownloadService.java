/*
 * Runs a bound service: onBind returns a new DownloadBinder over this service, whose Downloader is
 * created in onCreate and released in onUnbind.
 */
package com.drararel.www.activity.offlinedownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OffLineDownloadService extends Service {

	Downloader downloader;

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder(this);
	}

	@Override
	public void onCreate() {
		downloader = new Downloader();
	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		downloader.release();
		return super.onUnbind(intent);
	}

}
