package com.drararel.www.module.main.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.data.RealmUtil;
import com.drararel.www.module.homepage.ui.PostListFrg;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.ui.RegisterAct;
import com.drararel.www.utils.CommonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import okhttp3.Cookie;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing from the main screen's publish button against the stand-in server, as a user who
 * signed up through the app's verify-code screen (RegisterAct): a text post goes out from the
 * publish screen itself into the chosen community; a picked image is handed back to the main
 * screen, whose home feed shows the publish header that uploads it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
    private static final String PHONE = "13912345678";
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        CommonUtil.preferences.clear();
        RealmUtil.deleteAll();
        UserModule.getInstance().logout();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Ends the session the test signed up with: the server forgets the account and its posts. */
    @After
    public void signOut() throws Exception {
        List<Cookie> cookies = UserModule.getInstance().getCookies();
        if (cookies != null) {
            get("/v2/user/cancellation?userid=" + UserModule.getInstance().getUserId(),
                    cookies.get(0).name() + "=" + cookies.get(0).value());
        }
        UserModule.getInstance().logout();
        CommonUtil.handleLogout(RuntimeEnvironment.getApplication());
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void aTextPostGoesToTheChosenCommunity() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        String uid = signUp(main);

        click(main.findViewById(R.id.iv_publish));
        PublishPostAct publish = AppTestSupport.launchNext(PublishPostAct.class);
        ((EditText) publish.findViewById(R.id.comment_edit_text)).setText("周末带猫去打疫苗，它全程装睡。");
        click(publish.findViewById(R.id.tv_select_plate));
        SelectCommunityAct select = AppTestSupport.launchNext(SelectCommunityAct.class);
        final RecyclerView plates = (RecyclerView) select.findViewById(R.id.rv_plate_list);
        AppTestSupport.waitFor("the communities", 10000, () -> plates.getAdapter().getItemCount() == 6);
        rowWithText(plates, "萌宠").performClick();
        assertTrue(select.isFinishing());
        shadowOf(publish).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        assertEquals("萌宠", ((TextView) publish.findViewById(R.id.tv_select_plate)).getText().toString());

        click(publish.findViewById(R.id.tv_publish));
        AppTestSupport.waitFor("the post on the server", 10000, () -> newestPostOf(uid) != null);
        JsonObject post = newestPostOf(uid);
        assertEquals("周末带猫去打疫苗，它全程装睡。", post.get("text").getAsString());
        assertEquals("text", post.get("type").getAsString());
        assertEquals(105, post.get("theme_id").getAsInt());
        AppTestSupport.waitFor("the publish screen to close", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return publish.isFinishing();
        });
    }

    @Test
    public void aPickedImageIsUploadedByThePublishHeaderOfTheHomeFeed() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        final View pager = main.findViewById(R.id.vp_home);
        AppTestSupport.waitFor("the home feed", 10000, () -> pager.findViewById(R.id.rv_list) != null
                && ((RecyclerView) pager.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        String uid = signUp(main);

        click(main.findViewById(R.id.iv_publish));
        PublishPostAct publish = AppTestSupport.launchNext(PublishPostAct.class);
        ((EditText) publish.findViewById(R.id.comment_edit_text)).setText("今天的晚霞");
        click(publish.findViewById(R.id.rl_picture_video_big));
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.png");
        Files.write(image.toPath(), Base64.getDecoder().decode(PNG));
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.fl_picture_video_preview_layout).getVisibility());

        // the screen hands the post back instead of sending it: nothing is on the server yet
        click(publish.findViewById(R.id.tv_publish));
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertNull(newestPostOf(uid));
        shadowOf(main).receiveResult(publish.getIntent(), Activity.RESULT_OK, shadowOf(publish).getResultIntent());

        final PostListFrg home = currentHomeTab(main);
        assertFalse(home.isPublishHeadNull());
        AppTestSupport.waitFor("the upload", 10000, () -> newestPostOf(uid) != null);
        JsonObject post = newestPostOf(uid);
        assertEquals("今天的晚霞", post.get("text").getAsString());
        assertEquals("image", post.get("type").getAsString());
        AppTestSupport.waitFor("the header's success", 10000,
                () -> AppTestSupport.texts(home.getView()).contains("发布成功"));
        // the header stays two seconds, then leaves the feed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home.isPublishHeadNull());
    }

    @Test
    public void nothingIsPublishedWithoutTextOrWithoutASignedInUser() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        click(main.findViewById(R.id.iv_publish));
        PublishPostAct publish = AppTestSupport.launchNext(PublishPostAct.class);
        View publishButton = publish.findViewById(R.id.tv_publish);
        EditText text = (EditText) publish.findViewById(R.id.comment_edit_text);

        text.setText("x");
        text.setText("");
        assertFalse(publishButton.isEnabled());
        click(publishButton);
        assertEquals("请输入发表内容", ShadowToast.getTextOfLatestToast());

        // signed out, the server refuses the post; the screen says why and stays open
        text.setText("没人看得到的一条");
        assertTrue(publishButton.isEnabled());
        click(publishButton);
        final TextView message = messageOf(publish.findViewById(R.id.loadingView));
        AppTestSupport.waitFor("the refusal", 10000, () -> "请先登录".equals(message.getText().toString()));
        assertFalse(publish.isFinishing());
        assertFalse(get("/standin/state", null).contains("没人看得到的一条"));
    }

    /**
     * Signs up a new account through the screen the app opens for actions that need a user: the
     * number, the code from the SMS (the server's inbox), a password.
     */
    private static String signUp(Activity from) throws Exception {
        assertFalse(CommonUtil.checkLogin(from));
        final RegisterAct register = AppTestSupport.launchNext(RegisterAct.class);
        ((EditText) register.findViewById(R.id.et_number)).setText(PHONE);
        click(register.findViewById(R.id.tv_get_vertify));
        final String[] code = new String[1];
        AppTestSupport.waitFor("the SMS", 10000, () -> (code[0] = smsCode(PHONE)) != null);
        ((EditText) register.findViewById(R.id.et_vertify)).setText(code[0]);
        ((EditText) register.findViewById(R.id.et_password)).setText("secret66");
        click(register.findViewById(R.id.tv_login));
        AppTestSupport.waitFor("the sign-up", 10000, () -> register.isFinishing() && CommonUtil.isLoggedIn());
        return UserModule.getInstance().getUserId();
    }

    /**
     * Clicks as a finger would, once the app's double-tap guard (ViewUtils.isFastClickWithin, on
     * the wall clock) has let go of the previous click.
     */
    private static void click(View view) throws Exception {
        final long at = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor("the double-tap guard", 5000, () -> System.currentTimeMillis() >= at);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + AppTestSupport.texts(list));
    }

    private static PostListFrg currentHomeTab(MainAct main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PostListFrg && fragment.getUserVisibleHint()) {
                return (PostListFrg) fragment;
            }
        }
        throw new AssertionError("no home tab shown");
    }

    /** The message line of the app's LoadingView (its one TextView). */
    private static TextView messageOf(View view) {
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

    /** The newest post by the user in the server's state, or null. */
    private static JsonObject newestPostOf(String uid) throws IOException {
        JsonObject state = new JsonParser().parse(get("/standin/state", null)).getAsJsonObject();
        JsonObject newest = null;
        for (JsonElement element : state.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (uid.equals(post.get("uid").getAsString())
                    && (newest == null || post.get("id").getAsLong() > newest.get("id").getAsLong())) {
                newest = post;
            }
        }
        return newest;
    }

    private static String smsCode(String phone) throws IOException {
        String inbox = get("/standin/sms/" + phone, null);
        return inbox == null ? null : new JsonParser().parse(inbox).getAsJsonObject().get("code").getAsString();
    }

    /** GET from the stand-in server; the body, or null when it answers other than 200. */
    private static String get(String path, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
