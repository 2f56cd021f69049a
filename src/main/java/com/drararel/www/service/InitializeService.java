/*
 * IntentService that runs the event-report start-up on its worker thread. start sends one INIT
 * intent, onHandleIntent checks the action and calls performInit, and the service stops itself
 * when its queue is empty.
 */
package com.drararel.www.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.drararel.www.module.manager.ReportManager;
import com.drararel.www.net.util.LogUtil;

/**
 * Does the start-up work that BdjApplication.onCreate leaves for later, off the main thread:
 * it prepares the event report (header, cold-start event) and starts the report loop. Started
 * once per process by BdjApplication through {@link #start(Context)}.
 */
public class InitializeService extends IntentService {

    /**
     * The only action that is handled; start always sets it.
     */
    public static final String ACTION_INIT = "com.drararel.www.service.action.INIT";

    private static String tag = "InitializeService";

    public InitializeService() {
        super("InitializeService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action does nothing.
        if (intent != null && ACTION_INIT.equals(intent.getAction())) {
            performInit();
        }
    }

    /**
     * The header goes first, because every batch that startReport sends carries it. A failure is
     * only logged, so the app runs on without reports.
     */
    private void performInit() {
        // The steps run in this order on one thread, and an exception in any step skips all the
        // steps after it.
        try {
            ReportManager reportManager = ReportManager.shareInstance();
            reportManager.setReportHead(getApplicationContext());
            reportManager.addColdStartedTime();
            reportManager.setOn();
            reportManager.startReport();
        } catch (Exception e) {
            LogUtil.info(tag, "init failed: " + e.getMessage());
        }
    }
}
