/*
 * Loading screen callbacks: start, float progress, and finish messages.
 */
package com.minovan.iexternalinterface;

public interface  ILoadingView {
	
	public void LoadingStart(String msg);
	public void LoadingProgress(String msg, float progress);
	public void LoadingFinish(String msg);
}
