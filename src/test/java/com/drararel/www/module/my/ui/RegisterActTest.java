package com.drararel.www.module.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.UserData;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.MyFrg;
import com.drararel.www.utils.CommonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in from the "my" tab: the login row opens RegisterAct, which takes a phone number, the
 * verify code sent to it (the stand-in server's SMS) and a password, and registers over https;
 * the app keeps the new user with the server's session cookie and the tab shows the name.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActTest {

    @Before
    public void loggedOut() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        CommonUtil.preferences.clear();
        UserModule.getInstance().logout();
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void theCodeSentToThePhoneSignsInAndTheMyTabShowsTheName() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        tap(main.findViewById(R.id.rb_my));
        View my = main.getSupportFragmentManager().findFragmentByTag(MyFrg.class.getName()).getView();
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_un_name).getVisibility());
        tap(my.findViewById(R.id.ll_name_desc_arrow));

        RegisterAct register = AppTestSupport.launchNext(RegisterAct.class);
        String phone = "13912340001";
        ((EditText) register.findViewById(R.id.et_number)).setText(phone);
        tap(register.findViewById(R.id.tv_get_vertify));
        ((EditText) register.findViewById(R.id.et_vertify)).setText(sentCode(phone));
        ((EditText) register.findViewById(R.id.et_password)).setText("secret88");
        tap(register.findViewById(R.id.tv_login));
        AppTestSupport.waitFor("the sign-in", 10000, register::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("用户139xxxx0001", ((TextView) my.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, my.findViewById(R.id.tv_un_name).getVisibility());
        // the app keeps the user and the session cookie that the server set
        UserData user = UserModule.getInstance().getUser();
        assertTrue(CommonUtil.isLoggedIn());
        assertEquals(user.id, CommonUtil.getLoginUserId());
        Cookie session = UserModule.getInstance().getCookies().get(0);
        assertEquals("session", session.name());
        JsonObject account = account(phone);
        assertEquals(user.id, account.get("uid").getAsString());
        assertEquals("secret88", account.get("password").getAsString());
    }

    @Test
    public void aWrongCodeShowsTheServersErrorAndSignsNobodyIn() throws Exception {
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class).setup().get();
        String phone = "13912340002";
        ((EditText) register.findViewById(R.id.et_number)).setText(phone);
        tap(register.findViewById(R.id.tv_get_vertify));
        String wrong = "0000".equals(sentCode(phone)) ? "1111" : "0000";
        ((EditText) register.findViewById(R.id.et_vertify)).setText(wrong);
        ((EditText) register.findViewById(R.id.et_password)).setText("secret88");
        tap(register.findViewById(R.id.tv_login));
        final View loading = register.findViewById(R.id.loading_view);
        AppTestSupport.waitFor("the error", 10000, () -> loading.getVisibility() == View.GONE);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(CommonUtil.isLoggedIn());
        assertNull(account(phone));
    }

    /** When the last tap was; screens ignore a tap within 600 ms of the one before (ViewUtils). */
    private static long lastTap;

    /** A tap as a user makes it, not sooner than 600 ms after the one before. */
    private static void tap(View view) throws Exception {
        AppTestSupport.waitFor("the next tap", 2000, () -> System.currentTimeMillis() - lastTap > 600);
        view.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the phone's SMS says: the last code the server sent to the number. */
    private static String sentCode(String phone) throws Exception {
        final String[] code = new String[1];
        AppTestSupport.waitFor("the SMS to " + phone, 10000, () -> {
            JsonElement sms = get("/standin/sms/" + phone);
            code[0] = sms == null ? null : sms.getAsJsonObject().get("code").getAsString();
            return code[0] != null;
        });
        return code[0];
    }

    /** The server's account with the phone number, or null. */
    private static JsonObject account(String phone) throws Exception {
        for (JsonElement user : get("/standin/state").getAsJsonObject().getAsJsonArray("users")) {
            JsonElement number = user.getAsJsonObject().get("phone");
            if (number != null && phone.equals(number.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET from the stand-in server; null for an error status. */
    private static JsonElement get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
                return new JsonParser().parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } finally {
            connection.disconnect();
        }
    }
}
