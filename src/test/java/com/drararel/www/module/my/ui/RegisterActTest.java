/*
 * Checks registration end to end: a test opens LoginAct from the "my" tab, moves on to
 * RegisterAct, requests a code, reads it back through AppTestSupport, and submits it with a
 * password. It then compares what the app stored, the user, the login id and the cookie, with the
 * server's own account record, read through account(). Robolectric activities are paused and
 * resumed by hand where the order of screens matters. A wrong code must leave both the app and the
 * server without the account.
 */
package com.drararel.www.module.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.UserData;
import com.drararel.www.common.AgreementActivity;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.MyFrg;
import com.drararel.www.utils.CommonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.Cookie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing up from the "my" tab: the login row opens LoginAct, whose link opens RegisterAct, which
 * takes a phone number, the verify code sent to it (the stand-in server's SMS) and a password, and
 * registers over https; the app keeps the new user with the server's session cookie, the login
 * screen closes when shown again and the tab shows the name.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActTest {

    /**
     * Runs before every test, so the tests begin with nobody signed in and the placeholder name
     * shows on the "my" tab.
     */
    @Before
    public void loggedOut() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        AppTestSupport.forgetUser();
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void theCodeSentToThePhoneSignsInAndTheMyTabShowsTheName() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.rb_my));
        View my = main.getSupportFragmentManager().findFragmentByTag(MyFrg.class.getName()).getView();
        // Before registration the tab shows its unnamed placeholder, which must be hidden by the
        // end.
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_un_name).getVisibility());
        AppTestSupport.tap(my.findViewById(R.id.ll_name_desc_arrow));
        // The controller is kept, not just the activity, so LoginAct can be paused while
        // RegisterAct covers it and resumed afterwards.
        ActivityController<LoginAct> login = Robolectric.buildActivity(LoginAct.class, AppTestSupport.nextStarted(LoginAct.class)).setup();
        AppTestSupport.tap(login.get().findViewById(R.id.tv_register));
        login.pause();

        RegisterAct register = AppTestSupport.launchNext(RegisterAct.class);
        String phone = "13912340001";
        ((EditText) register.findViewById(R.id.et_number)).setText(phone);
        // The code has to be requested first, since sentCode reads back what the server sent to
        // this number.
        AppTestSupport.tap(register.findViewById(R.id.tv_get_vertify));
        ((EditText) register.findViewById(R.id.et_vertify)).setText(AppTestSupport.sentCode(phone));
        ((EditText) register.findViewById(R.id.et_password)).setText("secret88");
        AppTestSupport.tap(register.findViewById(R.id.tv_login));
        // The register screen finishing marks a completed registration; everything below is
        // checked after it.
        AppTestSupport.waitFor("the sign-in", 10000, register::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Resuming through the same controller returns the same LoginAct, whose finishing flag is
        // then read.
        assertTrue(login.resume().get().isFinishing());
        // The name is built from the phone number: the prefix, the first three digits, "xxxx" and
        // the last four, so 13912340001 gives 139xxxx0001.
        assertEquals("用户139xxxx0001", ((TextView) my.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, my.findViewById(R.id.tv_un_name).getVisibility());
        // the app keeps the user and the session cookie that the server set
        UserData user = UserModule.getInstance().getUser();
        assertTrue(CommonUtil.isLoggedIn());
        assertEquals(user.id, CommonUtil.getLoginUserId());
        // get(0) expects the server to have set at least one cookie, and the first one must be the
        // session.
        Cookie session = UserModule.getInstance().getCookies().get(0);
        assertEquals("session", session.name());
        // The server's record must carry the same uid as the app's user and the password that was
        // typed.
        JsonObject account = account(phone);
        assertEquals(user.id, account.get("uid").getAsString());
        assertEquals("secret88", account.get("password").getAsString());
    }

    @Test
    public void aWrongCodeShowsTheServersErrorAndSignsNobodyIn() throws Exception {
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class).setup().get();
        String phone = "13912340002";
        ((EditText) register.findViewById(R.id.et_number)).setText(phone);
        AppTestSupport.tap(register.findViewById(R.id.tv_get_vertify));
        // Picks a code that can never match: 1111 when the sent code is 0000, otherwise 0000.
        String wrong = "0000".equals(AppTestSupport.sentCode(phone)) ? "1111" : "0000";
        ((EditText) register.findViewById(R.id.et_vertify)).setText(wrong);
        ((EditText) register.findViewById(R.id.et_password)).setText("secret88");
        AppTestSupport.tap(register.findViewById(R.id.tv_login));
        final View loading = register.findViewById(R.id.loading_view);
        // A failure leaves the screen open, so the wait ends when the loading view is hidden,
        // which shows the reply has been handled.
        AppTestSupport.waitFor("the error", 10000, () -> loading.getVisibility() == View.GONE);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(CommonUtil.isLoggedIn());
        // The refused registration must not have created any account on the server.
        assertNull(account(phone));
    }

    @Test
    public void theStatementNamesThePageItOpens() throws Exception {
        RegisterAct register = Robolectric.buildActivity(RegisterAct.class).setup().get();
        TextView statement = (TextView) register.findViewById(R.id.tv_statement);
        AppTestSupport.tap(statement);
        AgreementActivity page = AppTestSupport.launchNext(AgreementActivity.class);
        String title = ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
        // The link text must end with the title of the page it opens; the message shows both texts
        // if they differ.
        assertTrue(statement.getText() + " names " + title, statement.getText().toString().endsWith(title));
    }

    /** The server's account with the phone number, or null. */
    private static JsonObject account(String phone) throws Exception {
        // Scans the server's users array in order; entries with no phone are skipped and the first
        // match is returned.
        for (JsonElement user : AppTestSupport.serverState().getAsJsonArray("users")) {
            JsonElement number = user.getAsJsonObject().get("phone");
            if (number != null && phone.equals(number.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
