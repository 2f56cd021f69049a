// Stand-in for the Egret runtime launcher (org.egret.java.egretruntimelauncher): the runtime can't be had, so it reports "not available" and loads nothing.
package org.egret.java.egretruntimelauncher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Would fetch the game runtime into runtimeRoot and hand its engine class to onSuccess. Here no
 * runtime exists: run reports one error for the runtime through onError, on the main thread,
 * and never calls onSuccess.
 */
public class EgretRuntimeLauncher {
    public static final String RUNTIME_NOT_AVAILABLE = "runtime not available";

    public interface EgretRuntimeDownloadListener {
        void onProgressTotal(int currentByte, int totalByte);

        void onProgress(String name, int currentByte, int totalByte);

        void onError(String name);

        void onSuccess(Class<?> engineClass);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String runtimeRoot;
    private Runnable pendingReport;

    public EgretRuntimeLauncher(Context context, String runtimeRoot, String spId, String appKey, int dev) {
        this.runtimeRoot = runtimeRoot;
    }

    public void run(final EgretRuntimeDownloadListener listener) {
        stop();
        if (listener == null) {
            return;
        }
        pendingReport = new Runnable() {
            @Override
            public void run() {
                pendingReport = null;
                listener.onError(RUNTIME_NOT_AVAILABLE + " (" + runtimeRoot + ")");
            }
        };
        mainHandler.post(pendingReport);
    }

    /**
     * Drops a report that has not been delivered yet.
     */
    public void stop() {
        if (pendingReport != null) {
            mainHandler.removeCallbacks(pendingReport);
            pendingReport = null;
        }
    }
}
