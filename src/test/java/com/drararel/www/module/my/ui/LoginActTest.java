/*
 * Checks the login screen end to end with Robolectric: each test starts signed out, drives real
 * activities through AppTestSupport's tap, launchNext and waitFor helpers, and judges the outcome
 * by toasts, by whether an activity is finishing and by the login state kept in CommonUtil. Server
 * replies arrive asynchronously, so every network step is followed by a bounded wait of 10 seconds
 * before anything is asserted.
 */
package com.drararel.www.module.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.my.MyFrg;
import com.drararel.www.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing a returning user in: the "my" tab's login row opens LoginAct, which signs in by
 * password or by the verify code sent to the phone (the stand-in server's SMS); QQ, WeChat and
 * Weibo are not installed here; a new user goes on to RegisterAct.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    /**
     * Runs before every test so that no user is signed in at the start, which lets each isLoggedIn
     * and user-id assertion see only what that test did.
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
    public void theRightPasswordSignsInAndTheMyTabShowsTheNameAfterAWrongOneIsRefused() throws Exception {
        // setup() takes MainAct through create, start and resume, so its views exist and taps
        // reach their handlers.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.rb_my));
        // The "my" fragment is looked up by its class name as tag, and its view is kept so that
        // the name shown after sign-in is read from this same instance without reopening the tab.
        View my = main.getSupportFragmentManager().findFragmentByTag(MyFrg.class.getName()).getView();
        AppTestSupport.tap(my.findViewById(R.id.ll_name_desc_arrow));

        // Takes the LoginAct that the login row's tap started.
        final LoginAct login = AppTestSupport.launchNext(LoginAct.class);
        ((EditText) login.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong-one");
        AppTestSupport.tap(login.findViewById(R.id.tv_login));
        // The wait ends only on the refusal toast, so the screen staying open and nobody being
        // signed in are checked after the server has answered.
        AppTestSupport.waitFor("the refusal", 10000, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(CommonUtil.isLoggedIn());

        ((EditText) login.findViewById(R.id.et_password)).setText("xiaoxiao1");
        AppTestSupport.tap(login.findViewById(R.id.tv_login));
        // A finishing LoginAct marks success; the toast, the stored user id and the tab's name are
        // read only after that.
        AppTestSupport.waitFor("the sign-in", 10000, login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1001", CommonUtil.getLoginUserId());
        assertEquals("笑笑", ((TextView) my.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void aVerifyCodeSignsInWhereTheOtherAppsAreMissingAndRegisterLeadsBack() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // The social buttons answer at once with a toast, so each toast is read straight after its
        // tap without waiting.
        AppTestSupport.tap(login.findViewById(R.id.iv_qq));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        AppTestSupport.tap(login.findViewById(R.id.iv_weixin));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        AppTestSupport.tap(login.findViewById(R.id.iv_weibo));
        assertEquals("未安装微博", ShadowToast.getTextOfLatestToast());

        // RegisterAct's "密码登录" goes back to this screen
        AppTestSupport.tap(login.findViewById(R.id.tv_register));
        RegisterAct register = AppTestSupport.launchNext(RegisterAct.class);
        AppTestSupport.tap(register.findViewById(R.id.register_login));
        // The register screen's login link closes only RegisterAct, leaving LoginAct open for the
        // code sign-in below.
        assertTrue(register.isFinishing());
        assertFalse(login.isFinishing());

        String phone = "13800000005";
        ((EditText) login.findViewById(R.id.et_number)).setText(phone);
        // The code must be requested before sentCode can read it back for this number.
        AppTestSupport.tap(login.findViewById(R.id.tv_get_vertify));
        ((EditText) login.findViewById(R.id.et_vertify)).setText(AppTestSupport.sentCode(phone));
        AppTestSupport.tap(login.findViewById(R.id.tv_login));
        AppTestSupport.waitFor("the sign-in", 10000, login::isFinishing);
        assertEquals("1005", CommonUtil.getLoginUserId());
    }

    @Test
    public void aNumberWithOneDigitTooManyIsRefusedBeforeACodeIsSent() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText("138000000051");
        // A twelve-digit number is refused on the device with an immediate toast, so no wait is
        // needed and no code is requested.
        AppTestSupport.tap(login.findViewById(R.id.tv_get_vertify));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }
}
