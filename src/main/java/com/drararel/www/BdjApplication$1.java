package com.drararel.www;

import com.drararel.www.utils.LogUtils;

import java.util.concurrent.TimeoutException;

class BdjApplication$1 implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler originalHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Swallows finalizer watchdog timeouts so they do not crash the app. Every other exception
        // goes to the previous handler, which must not be null.
        if ((thread.getName().equals("FinalizerWatchdogDaemon")) && ((throwable instanceof TimeoutException))) {
            throwable.printStackTrace();
            LogUtils.log("uncaughtException FinalizerWatchdogDaemon TimeoutException ");
            return;
        }
        this.originalHandler.uncaughtException(thread, throwable);
    }
}
