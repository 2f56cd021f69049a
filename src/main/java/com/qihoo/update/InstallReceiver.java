/*
 * Listens for package-added broadcasts. When the added package is com.qihoo.appstore, it asks
 * UpdateAppManager to open that store so it can update this app.
 */
package com.qihoo.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drararel.www.utils.Log;
import com.qihoo.updatelib.UpdateAppManager;

public class InstallReceiver extends BroadcastReceiver {

	private final String Tag;

	public InstallReceiver() {
		Tag = "InstallReceiver";
	}

	@Override
	public void onReceive(final Context context , final Intent intent) {
		String action = intent.getAction();
		Log.d(Tag, " action:" + action);
		if (action.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED")) {
			// For a package broadcast, the scheme-specific part of the data URI is the bare
			// package name.
			if (intent.getData().getSchemeSpecificPart()
					.equals("com.qihoo.appstore")) {
				UpdateAppManager.startAppStoreToUpdate(context,
						context.getPackageName(), true);
			}
		}
	}
}
