/*
 * Host callbacks for plugin start with its bridge objects, finish, and low storage.
 */
package com.minovan.iexternalinterface;

import android.view.View;

public interface IPluginListener {
	public void Plugin_Start(Object javaScriptInterface, View webView);
	public void Plugin_Finish();
	public void onNoEnoughSpace();
}
