package com.drararel.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.Robolectric;

import standin.ApiServer;

/**
 * Shared steps of the tests and the start command: the stand-in API server, waiting for work on
 * other threads, following started activities, and reading the texts on screen.
 */
public final class AppTestSupport {
    private static ApiServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in API server on port 80, and over TLS on 443, once per JVM (the hosts file
     * points here).
     */
    public static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        try {
            server = new ApiServer(ApiServer.DEFAULT_DATA).start(80).startTls(443);
        } catch (BindException alreadyRunning) {
            // another class loader of this JVM runs it already
        }
    }

    /**
     * The device of a first start: the app's partition has 2 GB free, and the user accepts the
     * permissions that SplashAct asks for.
     */
    public static void prepareDevice() {
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000000, 500000, 500000);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.PACKAGE_USAGE_STATS");
    }

    /**
     * Runs the main looper until the condition holds, letting network and other background
     * threads post their results; fails after the timeout.
     */
    public static void waitFor(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Ends a test: runs the main looper until it has stayed idle for 300 ms, so replies still on
     * their way reach this test's screens (not the next test's), then releases Glide, which is one
     * instance per process while each test has its own Application.
     */
    public static void endTest() {
        try {
            long quietSince = System.currentTimeMillis();
            long end = quietSince + 5000;
            while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
                if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    quietSince = System.currentTimeMillis();
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Glide.tearDown();
    }

    /** The next activity that the app started, built and shown from its intent. */
    public static <T extends Activity> T launchNext(Class<T> expected) {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + expected.getName() + " but got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** Texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
