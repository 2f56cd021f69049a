/*
 * Exercises posting from MainAct's publish button against the local test server, after signing up
 * a fresh account through LoginAct and RegisterAct. A text post is sent by PublishPostAct itself
 * once a community is picked in SelectCommunityAct, whose result the test feeds back by hand. A
 * post with a picked image is instead returned as a result to MainAct, where the publish header of
 * the visible home feed uploads it. Checks read the server's state as JSON and find a user's
 * newest post by the highest id. An After method cancels the account on the server so the fixed
 * number can sign up again in the next test.
 */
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
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.homepage.ui.PostListFrg;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.module.my.ui.RegisterAct;
import com.drararel.www.utils.CommonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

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
    /**
     * Every sign-up uses this one number, which is why signOut cancels the account after each
     * test.
     */
    private static final String PHONE = "13912345678";
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        // Starts signed out, which signUp asserts before it opens the login screen.
        AppTestSupport.forgetUser();
        // Grants the camera and storage permissions before any screen asks for them.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Ends the session the test signed up with: the server forgets the account and its posts. */
    @After
    public void signOut() throws Exception {
        // Only a test that got a session has cookies to cancel with; the signed-out test skips the
        // call.
        if (UserModule.getInstance().getCookies() != null) {
            AppTestSupport.serverGet("/v2/user/cancellation?userid=" + UserModule.getInstance().getUserId(),
                    AppTestSupport.sessionCookie());
        }
        AppTestSupport.signOut();
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void aTextPostGoesToTheChosenCommunity() throws Exception {
        // MainAct is built directly, without the splash and without a user.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        String uid = signUp(main);

        // Now signed in, the publish button opens PublishPostAct instead of the login screen.
        AppTestSupport.tap(main.findViewById(R.id.iv_publish));
        PublishPostAct publish = AppTestSupport.launchNext(PublishPostAct.class);
        ((EditText) publish.findViewById(R.id.comment_edit_text)).setText("周末带猫去打疫苗，它全程装睡。");
        AppTestSupport.tap(publish.findViewById(R.id.tv_select_plate));
        SelectCommunityAct select = AppTestSupport.launchNext(SelectCommunityAct.class);
        final RecyclerView plates = (RecyclerView) select.findViewById(R.id.rv_plate_list);
        // The communities load from the server, so the test waits for all six rows before
        // rowWithText looks one up by its text.
        AppTestSupport.waitFor("the communities", 10000, () -> plates.getAdapter().getItemCount() == 6);
        rowWithText(plates, "萌宠").performClick();
        assertTrue(select.isFinishing());
        // Robolectric does not deliver results between activities, so the selection's result is
        // passed by hand. Its request code is matched through the intent that started the
        // selection screen.
        shadowOf(publish).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        assertEquals("萌宠", ((TextView) publish.findViewById(R.id.tv_select_plate)).getText().toString());

        AppTestSupport.tap(publish.findViewById(R.id.tv_publish));
        // Publishing runs off the main thread; newestPostOf is polled until the server holds a
        // post by this user.
        AppTestSupport.waitFor("the post on the server", 10000, () -> newestPostOf(uid) != null);
        JsonObject post = newestPostOf(uid);
        assertEquals("周末带猫去打疫苗，它全程装睡。", post.get("text").getAsString());
        assertEquals("text", post.get("type").getAsString());
        // theme_id must match the community picked above.
        assertEquals(105, post.get("theme_id").getAsInt());
        // The screen closes through delayed main-looper work, so each poll also advances the
        // looper by a second.
        AppTestSupport.waitFor("the publish screen to close", 10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return publish.isFinishing();
        });
    }

    @Test
    public void aPickedImageIsUploadedByThePublishHeaderOfTheHomeFeed() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The home feed is opened first, because currentHomeTab later needs its visible
        // PostListFrg to take the returned post.
        AppTestSupport.homeFeed(main);
        String uid = signUp(main);

        AppTestSupport.tap(main.findViewById(R.id.iv_publish));
        PublishPostAct publish = AppTestSupport.launchNext(PublishPostAct.class);
        ((EditText) publish.findViewById(R.id.comment_edit_text)).setText("今天的晚霞");
        AppTestSupport.tap(publish.findViewById(R.id.rl_picture_video_big));
        // The picker's recorded start-for-result supplies the intent that receiveResult needs to
        // match the request.
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        // A real image file in the cache directory, so the returned URI points at readable PNG
        // data.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.png");
        Files.write(image.toPath(), Base64.getDecoder().decode(PNG));
        // Returns the file URI as the picker's result, as a gallery app would.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.fl_picture_video_preview_layout).getVisibility());

        // the screen hands the post back instead of sending it: nothing is on the server yet
        AppTestSupport.tap(publish.findViewById(R.id.tv_publish));
        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        assertNull(newestPostOf(uid));
        // The publish result is handed to MainAct by hand, which passes the post on to the home
        // feed's publish header.
        shadowOf(main).receiveResult(publish.getIntent(), Activity.RESULT_OK, shadowOf(publish).getResultIntent());

        final PostListFrg home = currentHomeTab(main);
        // The header is in the feed before the upload reaches the server.
        assertFalse(home.isPublishHeadNull());
        AppTestSupport.waitFor("the upload", 10000, () -> newestPostOf(uid) != null);
        JsonObject post = newestPostOf(uid);
        assertEquals("今天的晚霞", post.get("text").getAsString());
        assertEquals("image", post.get("type").getAsString());
        // Polls all texts under the home fragment's view until the header shows its success text.
        AppTestSupport.waitFor("the header's success", 10000,
                () -> AppTestSupport.texts(home.getView()).contains("发布成功"));
        // the header stays two seconds, then leaves the feed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home.isPublishHeadNull());
    }

    @Test
    public void nothingIsPublishedWithoutTextOrWithoutASignedInUser() throws Exception {
        // No sign-up in this test, so any attempt to publish has no session.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.iv_publish));
        PublishPostAct publish = AppTestSupport.launchNext(PublishPostAct.class);
        View publishButton = publish.findViewById(R.id.tv_publish);
        EditText text = (EditText) publish.findViewById(R.id.comment_edit_text);

        // Text goes in and out, so the button's state reflects an emptied field rather than the
        // initial one.
        text.setText("x");
        text.setText("");
        assertFalse(publishButton.isEnabled());
        // The tap on the disabled button still yields the empty-text toast.
        AppTestSupport.tap(publishButton);
        assertEquals("请输入发表内容", ShadowToast.getTextOfLatestToast());

        // signed out, the server refuses the post; the screen says why and stays open
        text.setText("没人看得到的一条");
        assertTrue(publishButton.isEnabled());
        AppTestSupport.tap(publishButton);
        // messageOf reads the text inside the loading view; the refusal arrives from the network
        // thread, so it is polled.
        final TextView message = AppTestSupport.messageOf(publish.findViewById(R.id.loadingView));
        AppTestSupport.waitFor("the refusal", 10000, () -> "请先登录".equals(message.getText().toString()));
        assertFalse(publish.isFinishing());
        // The raw state is searched as a whole, so the text must be absent everywhere, not only
        // among posts.
        assertFalse(AppTestSupport.serverGet("/standin/state", null).contains("没人看得到的一条"));
    }

    /**
     * Signs up a new account from the screen the app opens for actions that need a user, through
     * its link to RegisterAct: the number, the code from the SMS (the server's inbox), a password.
     */
    private static String signUp(Activity from) throws Exception {
        // For a signed-out user checkLogin returns false and starts LoginAct, which the next line
        // picks up.
        assertFalse(CommonUtil.checkLogin(from));
        AppTestSupport.tap(AppTestSupport.launchNext(LoginAct.class).findViewById(R.id.tv_register));
        final RegisterAct register = AppTestSupport.launchNext(RegisterAct.class);
        ((EditText) register.findViewById(R.id.et_number)).setText(PHONE);
        AppTestSupport.tap(register.findViewById(R.id.tv_get_vertify));
        ((EditText) register.findViewById(R.id.et_vertify)).setText(AppTestSupport.sentCode(PHONE));
        ((EditText) register.findViewById(R.id.et_password)).setText("secret66");
        // The view with the login id submits the registration.
        AppTestSupport.tap(register.findViewById(R.id.tv_login));
        // Both conditions must hold: the screen closed and the app reports a logged-in user, whose
        // id the caller then uses to find posts.
        AppTestSupport.waitFor("the sign-up", 10000, () -> register.isFinishing() && CommonUtil.isLoggedIn());
        return UserModule.getInstance().getUserId();
    }

    /**
     * Scans only attached child views, so a row not laid out is not found. On failure, the error
     * lists every text in the list.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + AppTestSupport.texts(list));
    }

    /**
     * Among all of MainAct's fragments, returns the PostListFrg whose user-visible hint is set;
     * added but hidden tabs do not count.
     */
    private static PostListFrg currentHomeTab(MainAct main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PostListFrg && fragment.getUserVisibleHint()) {
                return (PostListFrg) fragment;
            }
        }
        throw new AssertionError("no home tab shown");
    }

    /** The newest post by the user in the server's state, or null. */
    private static JsonObject newestPostOf(String uid) throws IOException {
        // Keeps the post by this uid with the largest numeric id, so the result does not depend on
        // array order; null when the user has none.
        JsonObject newest = null;
        for (JsonElement element : AppTestSupport.serverState().getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (uid.equals(post.get("uid").getAsString())
                    && (newest == null || post.get("id").getAsLong() > newest.get("id").getAsLong())) {
                newest = post;
            }
        }
        return newest;
    }
}
