/*
 * Keeps a budget of three retries; each call to retry runs the listener and spends one attempt
 * until the budget is gone.
 */
package com.zaldarel.ads.third.gdt.banner;

import com.zaldarel.ads.internal.log.ADLog;

public class  GdtRetry {

	/**
	 * 广告 重试次数
	 */
	int retryTime = 3;

	interface RetryListener{
		void retry();
	}

	public boolean retry(RetryListener listener){
		// The count is checked before the listener runs, so it runs at most three times for each
		// instance, and every later call returns false.
		if (retryTime <= 0) {
			ADLog.d("广点通api重试结束 time:" + retryTime);
			return false;
		} else {
			ADLog.d("广点通api重试 time:" + retryTime);
			listener.retry();
			retryTime--;
			return true;
		}
	}
}
