package com.drararel.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drararel.www.bean.UserData;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.main.SplashAct;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.model.LoginCall;
import com.drararel.www.module.my.model.LoginModel;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.ViewUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Cookie;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.Robolectric;

import standin.ApiServer;

/**
 * Shared steps of the tests and the start command: the stand-in API server and what it holds,
 * the device, waiting for work on other threads, following started activities, touching views as
 * a finger would, reading the screen, and signing users in and out.
 */
public final class AppTestSupport {
    private static ApiServer server;

    private AppTestSupport() {
    }

    // ---------------------------------------------------------------- the start and end of a test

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

    // ---------------------------------------------------------------- waiting and started screens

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
     * A first start as the user makes it: the launcher's splash, its privacy dialog agreed, the
     * main screen it opens, then the user leaves it.
     */
    public static void firstStart() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashAct.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Robolectric.buildActivity(MainAct.class, nextStarted(MainAct.class)).setup().pause().stop().destroy();
    }

    /** The intent of the next activity that the app started; fails unless it starts the expected class. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + expected.getName() + " but got " + intent);
        }
        return intent;
    }

    /** The next activity that the app started, built and shown from its intent. */
    public static <T extends Activity> T launchNext(Class<T> expected) {
        ActivityController<T> controller = Robolectric.buildActivity(expected, nextStarted(expected));
        return controller.setup().get();
    }

    /** The home tab's post list of the main screen, once the first page of the feed is in. */
    public static RecyclerView homeFeed(MainAct main) throws Exception {
        final View pager = main.findViewById(R.id.vp_home);
        waitFor("the home feed's first page", 10000, () -> pager.findViewById(R.id.rv_list) != null
                && ((RecyclerView) pager.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        return pager.findViewById(R.id.rv_list);
    }

    // ---------------------------------------------------------------- touching views

    /**
     * Taps the view as a finger would: first waits out the app's fast-tap guard (ViewUtils drops a
     * guarded tap that comes within 600 ms, on the wall clock, of the last one it took), then
     * clicks and runs the main looper.
     */
    public static void tap(View view) throws Exception {
        waitFor("the fast-tap guard", 2000, () -> System.currentTimeMillis() - lastGuardedTap() >= 600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** When the app's fast-tap guard last let a tap through (ViewUtils' one timestamp). */
    private static long lastGuardedTap() throws Exception {
        Field lastClickTime = ViewUtils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        return lastClickTime.getLong(null);
    }

    /**
     * A finger drag of 400 px across the view: down (+1) from 10 px below its top, or up (-1)
     * from 10 px above its bottom; then runs the main looper.
     */
    public static void drag(View view, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = direction > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + direction * step * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + direction * 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- reading the screen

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

    /**
     * The message line of a view that shows one, such as the app's LoadingView: the first
     * TextView in or under the view (visible or not), or null.
     */
    public static TextView messageOf(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = messageOf(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    /** No user and nothing kept: the app's preferences (the saved login id with them) and its kept user go. */
    public static void forgetUser() {
        CommonUtil.preferences.clear();
        UserModule.getInstance().logout();
    }

    /** What the settings screen's logout does: the kept user and the saved login id go. */
    public static void signOut() {
        UserModule.getInstance().logout();
        CommonUtil.handleLogout(RuntimeEnvironment.getApplication());
    }

    /** Signs in with the app's password login (LoginModel), which keeps the user and its session cookie. */
    public static void signInWithPassword(String phone, String password) throws Exception {
        finishSignIn(phone, loginCall -> new LoginModel().loginPassword(phone, password, loginCall));
    }

    /**
     * Signs in by verify code, through LoginModel as the login screen's presenter does: asks for
     * the code, reads it from the phone's SMS (the server's inbox), logs in with it. A new number
     * gets a new account. Returns the user id.
     */
    public static String signInWithCode(String phone) throws Exception {
        LoginModel model = new LoginModel();
        model.requestVerifyCode(phone);
        String code = sentCode(phone);
        finishSignIn(phone, loginCall -> model.loginVerify(phone, code, loginCall));
        return CommonUtil.getLoginUserId();
    }

    private interface LoginRequest {
        void send(LoginCall callback);
    }

    /** Sends the login request and waits for its answer, which must sign the user in. */
    private static void finishSignIn(String phone, LoginRequest request) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        request.send(new LoginCall() {
            @Override
            public void onSuccess(UserData user) {
                result.set(user);
            }

            @Override
            public void onFailure(int code, String message) {
                result.set(code + " " + message);
            }
        });
        waitFor("the sign-in of " + phone, 10000, () -> result.get() != null);
        assertTrue("signed in: " + result.get(), result.get() instanceof UserData && CommonUtil.isLoggedIn());
    }

    /** The Cookie header of the signed-in user's session, for asking the server as that user. */
    public static String sessionCookie() {
        List<Cookie> cookies = UserModule.getInstance().getCookies();
        for (int i = 0; cookies != null && i < cookies.size(); i++) {
            if ("session".equals(cookies.get(i).name())) {
                return "session=" + cookies.get(i).value();
            }
        }
        throw new AssertionError("no session cookie");
    }

    // ---------------------------------------------------------------- the stand-in server

    /**
     * GETs the path from the stand-in server, with the Cookie header unless it is null; the body,
     * or null for a 404. Any other status than 200 fails.
     */
    public static String serverGet(String path, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try {
            int status = connection.getResponseCode();
            if (status == 404) {
                return null;
            }
            if (status != 200) {
                throw new AssertionError("GET " + path + " answered " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The plain JSON the server answers to a GET of the path, or null for a 404. */
    public static JsonElement serverJson(String path) throws IOException {
        String body = serverGet(path, null);
        return body == null ? null : new JsonParser().parse(body);
    }

    /** The server's whole state (GET /standin/state). */
    public static JsonObject serverState() throws IOException {
        return serverJson("/standin/state").getAsJsonObject();
    }

    /** What the phone's SMS says: the last verify code the server sent to the number, waited for. */
    public static String sentCode(String phone) throws Exception {
        final String[] code = new String[1];
        waitFor("the SMS to " + phone, 10000, () -> {
            JsonElement sms = serverJson("/standin/sms/" + phone);
            code[0] = sms == null ? null : sms.getAsJsonObject().get("code").getAsString();
            return code[0] != null;
        });
        return code[0];
    }
}
