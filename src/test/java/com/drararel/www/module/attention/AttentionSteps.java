package com.drararel.www.module.attention;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drararel.www.AppTestSupport;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.present.LoginPresenter;
import com.drararel.www.module.my.ui.RegisterAct;
import com.drararel.www.utils.CommonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps the attention tests share: signing in on the login screen the app opens (RegisterAct)
 * with the verify code the stand-in server sent, signing out as the settings screen does, asking
 * the server directly, and a finger drag.
 */
public final class AttentionSteps {

    private AttentionSteps() {
    }

    /**
     * Signs in on the login screen with a verify code: RegisterAct's verify-code login sends the
     * code to the phone, the code is read from the phone's inbox (the server's /standin/sms), and
     * the screen closes once the user is signed in.
     */
    public static void signIn(RegisterAct register, final String phone) throws Exception {
        Field field = RegisterAct.class.getDeclaredField("loginPresenter");
        field.setAccessible(true);
        LoginPresenter login = (LoginPresenter) field.get(register);
        login.sendLoginCode(phone);
        final String[] code = new String[1];
        AppTestSupport.waitFor("the verify code SMS", 10000, () -> {
            JsonElement sms = get("/standin/sms/" + phone);
            code[0] = sms == null ? null : sms.getAsJsonObject().get("code").getAsString();
            return code[0] != null;
        });
        login.loginByPhone(phone, code[0]);
        AppTestSupport.waitFor("the sign-in", 10000, register::isFinishing);
    }

    /** What the settings screen's logout does: the local account and the saved user id go. */
    public static void signOut() {
        UserModule.getInstance().logout();
        CommonUtil.handleLogout(RuntimeEnvironment.getApplication());
    }

    /** The session cookie the app got at sign-in, for asking the server as that user. */
    public static String session() {
        for (Cookie cookie : UserModule.getInstance().getCookies()) {
            if ("session".equals(cookie.name())) {
                return cookie.value();
            }
        }
        throw new AssertionError("no session cookie");
    }

    /** A user of the server's state, by uid. */
    public static JsonObject user(String uid) throws Exception {
        for (JsonElement user : get("/standin/state").getAsJsonObject().getAsJsonArray("users")) {
            if (uid.equals(user.getAsJsonObject().get("uid").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + uid);
    }

    public static boolean follows(String uid, String followed) throws Exception {
        for (JsonElement id : user(uid).getAsJsonArray("follows")) {
            if (followed.equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The plain JSON the server answers to a GET of path, or null for a 404. */
    public static JsonElement get(String path) throws Exception {
        String body = send(path, null);
        return body == null ? null : new JsonParser().parse(body);
    }

    /** Sends a GET of path to the server as the user of the session; the body, or null for a 404. */
    public static String send(String path, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        if (session != null) {
            connection.setRequestProperty("Cookie", "session=" + session);
        }
        try {
            if (connection.getResponseCode() == 404) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** A finger drag of 400 px across the view: down (+1) from its top or up (-1) from its bottom. */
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
}
