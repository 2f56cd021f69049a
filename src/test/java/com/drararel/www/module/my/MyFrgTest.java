/*
 * Drives the app's "my" tab under Robolectric: each test signs in through AppTestSupport, opens
 * MainAct on its my tab, taps one row and checks the screen that opens against the JSON that
 * AppTestSupport.serverState() reads back from the server. Expected values are worked out from
 * that server state by the helpers at the end (users, user, postIdsBy, ordersOf, contains) rather
 * than written in, so the checks follow whatever data the server holds. Lists are awaited with
 * AppTestSupport.waitFor for up to ten seconds, and the main looper is then idled so rows are
 * bound before their views are read. Some tests also change the server directly through comment(),
 * an HTTP POST that carries the session cookie.
 */
package com.drararel.www.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.MyCommentData;
import com.drararel.www.bean.PostItem;
import com.drararel.www.module.homepage.ui.postdetail.PostDetailActivity;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.manager.UserModule;
import com.drararel.www.module.my.ui.BaisiMsgAct;
import com.drararel.www.module.my.ui.BindPhoneAct;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.module.my.ui.MyCommentAct;
import com.drararel.www.module.my.ui.NewFeedBackAct;
import com.drararel.www.module.my.ui.PersonalAct;
import com.drararel.www.module.my.ui.PostListAct;
import com.drararel.www.module.my.ui.SettingAct;
import com.drararel.www.module.my.ui.SysMsgAct;
import com.drararel.www.module.my.ui.UserInfoAct;
import com.drararel.www.module.my.ui.UserListAct;
import com.drararel.www.module.my.ui.VipPayActivity;
import com.drararel.www.utils.CommonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "my" tab of a signed-in user against the stand-in server: each row of MyFrg opens its
 * screen (people, posts, collections, comments, messages, feedback, profile, settings, VIP) and
 * the screen shows or changes what the server holds for that user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFrgTest {
    /**
     * uid of the account signed in with a password in most tests; server state is filtered by it
     * for follows, posts, bookmarks and orders.
     */
    private static final String XIAOXIAO = "1001";

    /**
     * Runs before each test, so every test starts with the server up, the device prepared and no
     * stored user, and must sign in itself.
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

    /**
     * Fans are expected to be every active user whose follows array holds XIAOXIAO, in the
     * server's user order. Follows are expected to be XIAOXIAO's own follows array mapped to
     * names, in array order. Both lists and both counts on the tab must match.
     */
    @Test
    public void fansAndFollowsListShowThePeopleTheServerHasAndTheirCounts() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();

        AppTestSupport.tap(my.findViewById(R.id.rl_fans));
        UserListAct fans = AppTestSupport.launchNext(UserListAct.class);
        assertEquals("粉丝", ((TextView) fans.findViewById(R.id.tv_title)).getText().toString());
        List<String> expectedFans = new ArrayList<>();
        for (JsonObject user : users()) {
            if (contains(user.getAsJsonArray("follows"), XIAOXIAO)) {
                expectedFans.add(user.get("name").getAsString());
            }
        }
        // rowTexts reads only the rows laid out on screen, so this equality also needs every
        // expected row to be attached; a count of zero waits for an empty adapter and compares two
        // empty lists.
        assertEquals(expectedFans, waitForRows((RecyclerView) fans.findViewById(R.id.rlv), R.id.tv_username, expectedFans.size()));
        assertEquals(String.valueOf(expectedFans.size()), ((TextView) my.findViewById(R.id.tv_fans)).getText().toString());

        AppTestSupport.tap(my.findViewById(R.id.rl_attention));
        UserListAct follows = AppTestSupport.launchNext(UserListAct.class);
        assertEquals("关注", ((TextView) follows.findViewById(R.id.tv_title)).getText().toString());
        List<String> expectedFollows = new ArrayList<>();
        for (JsonElement uid : user(XIAOXIAO).getAsJsonArray("follows")) {
            expectedFollows.add(user(uid.getAsString()).get("name").getAsString());
        }
        assertEquals(expectedFollows, waitForRows((RecyclerView) follows.findViewById(R.id.rlv), R.id.tv_username, expectedFollows.size()));
        // The tab's count is read only after the list has loaded, so it is compared once the
        // server has answered for this user.
        assertEquals(String.valueOf(expectedFollows.size()), ((TextView) my.findViewById(R.id.tv_attention)).getText().toString());
        // a row opens that user's personal page
        RecyclerView followRows = (RecyclerView) follows.findViewById(R.id.rlv);
        // The row is picked by the followed user's position in the expected list, which matches
        // the adapter order checked just above; the launched PersonalAct must carry that user's
        // uid in its "user_id" extra.
        AppTestSupport.tap(followRows.getChildAt(expectedFollows.indexOf("段子手阿强")));
        assertEquals("1002", AppTestSupport.launchNext(PersonalAct.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    public void theAuthorOfAPostInMyPostsOpensTheirPersonalPageWithTheirPosts() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_my_posts));
        PostListAct posts = AppTestSupport.launchNext(PostListAct.class);
        final RecyclerView postList = (RecyclerView) posts.findViewById(R.id.rlv);
        // More than one row is needed because the tap below goes to adapter position 1, the second
        // post.
        AppTestSupport.waitFor("my posts", 10000, () -> postList.getAdapter().getItemCount() > 1);
        // Idling lets RecyclerView bind the holder at position 1; without it
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        // any row's author, not only the first one bound
        AppTestSupport.tap(postList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_header));

        PersonalAct personal = AppTestSupport.launchNext(PersonalAct.class);
        final RecyclerView list = (RecyclerView) personal.findViewById(R.id.rlv);
        List<String> expected = postIdsBy(XIAOXIAO);
        // The personal page's first load shows at most 20 posts, so the expectation is cut to the
        // same size, for example 25 posts gives 20 ids.
        expected = expected.subList(0, Math.min(20, expected.size()));
        // One extra row for the header item: with 25 posts the adapter must hold 21 items, with 3
        // posts it must hold 4.
        final int rows = 1 + expected.size();
        AppTestSupport.waitFor("the posts", 10000, () -> list.getAdapter().getItemCount() == rows);
        assertEquals(user(XIAOXIAO).get("name").getAsString(), ((TextView) personal.findViewById(R.id.tv_title)).getText().toString());
        List<PostItem> items = items(list);
        // Every post in "my posts" is XIAOXIAO's, so the page opened from any author header is
        // XIAOXIAO's, with the header item first and the posts after it.
        assertEquals("head", items.get(0).type);
        assertEquals(XIAOXIAO, items.get(0).personal.id);
        assertEquals(expected, ids(items.subList(1, items.size())));
    }

    @Test
    public void myPostsAndMyCollectionsListTheUsersPostsAndBookmarks() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();

        AppTestSupport.tap(my.findViewById(R.id.rl_my_posts));
        PostListAct posts = AppTestSupport.launchNext(PostListAct.class);
        assertEquals("我的帖子", ((TextView) posts.findViewById(R.id.tv_title)).getText().toString());
        List<String> mine = postIdsBy(XIAOXIAO);
        final RecyclerView postList = (RecyclerView) posts.findViewById(R.id.rlv);
        // The wait is for exactly min(20, posts) items, the size of one page, and the ids are then
        // compared in server order.
        AppTestSupport.waitFor("my posts", 10000, () -> postList.getAdapter().getItemCount() == Math.min(20, mine.size()));
        assertEquals(mine.subList(0, Math.min(20, mine.size())), ids(items(postList)));

        AppTestSupport.tap(my.findViewById(R.id.rl_my_collects));
        PostListAct collects = AppTestSupport.launchNext(PostListAct.class);
        assertEquals("我的收藏", ((TextView) collects.findViewById(R.id.tv_title)).getText().toString());
        List<String> bookmarks = new ArrayList<>();
        // add(0, …) reverses the bookmarks array, so the list is expected with the last bookmark
        // first: bookmarks [a, b, c] give [c, b, a].
        for (JsonElement id : user(XIAOXIAO).getAsJsonArray("bookmarks")) {
            bookmarks.add(0, id.getAsString());
        }
        final RecyclerView collectList = (RecyclerView) collects.findViewById(R.id.rlv);
        AppTestSupport.waitFor("my collections", 10000, () -> collectList.getAdapter().getItemCount() == bookmarks.size());
        assertEquals(bookmarks, ids(items(collectList)));
    }

    @Test
    public void myCommentsListsTheUsersCommentsWhichOpenTheirPostAndDeletesOneOnTheServer() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        // The nanoTime suffix makes the text unique, so comment() finds this comment alone when it
        // looks the id up by content.
        String content = "这条评论等着被删除" + System.nanoTime();
        String commentId = comment("20039", content);
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_my_comments));

        MyCommentAct comments = AppTestSupport.launchNext(MyCommentAct.class);
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.rv_list);
        AppTestSupport.waitFor("my comments", 10000, () -> list.getAdapter().getItemCount() > 0);
        List<MyCommentData.MyCommentItem> shown = items(list);
        // The comment was just created, so it is expected as the newest, at position 0, linked to
        // the post it was written on.
        assertEquals(commentId, shown.get(0).id);
        assertEquals(content, shown.get(0).content);
        assertEquals("20039", shown.get(0).topic.id);
        int before = shown.size();

        // Idling binds the holder at position 0 before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // the row's dialog: 查看 opens the post it answers, 删除评论 deletes it
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply));
        // Only the started intent is inspected here; the detail screen itself is not built, so the
        // comments list stays in front for the second tap.
        Intent view = AppTestSupport.nextStarted(PostDetailActivity.class);
        assertEquals("20039", view.getStringExtra("postId"));
        // The dialog closes after its first choice, so the row is tapped again to get a fresh one
        // for deleting.
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("删除评论", ((TextView) choice.findViewById(R.id.tv_report)).getText().toString());
        AppTestSupport.tap(choice.findViewById(R.id.tv_report));
        // The deletion is awaited as a drop of exactly one row, and the server's comments must no
        // longer hold the id.
        AppTestSupport.waitFor("the deletion", 10000, () -> list.getAdapter().getItemCount() == before - 1);
        assertFalse(ids(items(list)).contains(commentId));
        for (JsonElement comment : AppTestSupport.serverState().getAsJsonArray("comments")) {
            assertFalse(commentId.equals(comment.getAsJsonObject().get("id").getAsString()));
        }
    }

    /**
     * A load-more at the end of the comments finds nothing new, and then a pull down from the top
     * must still reload the first page and show a comment created in between.
     */
    @Test
    public void afterAskingPastTheLastOfMyCommentsAPullDownStillShowsANewOne() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_my_comments));
        MyCommentAct comments = AppTestSupport.launchNext(MyCommentAct.class);
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.rv_list);
        AppTestSupport.waitFor("my comments", 10000, () -> list.getAdapter().getItemCount() > 0);
        View refresh = comments.findViewById(R.id.srl_refresh);
        // one page holds them all, so dragging up at the end has nothing more to load
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.drag(refresh, -1);

        // The comment is created only after the load-more, so it can reach the list only through
        // the following refresh.
        String commentId = comment("20039", "刚写的一条评论" + System.nanoTime());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.drag(refresh, +1);
        // The new comment is expected first, because the newest comment heads the list.
        AppTestSupport.waitFor("the new comment", 10000, () -> commentId.equals(ids(items(list)).get(0)));
    }

    @Test
    public void messagesStartWithTheOfficialOneWhichOpensTheOfficialList() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_sys_msg));

        SysMsgAct messages = AppTestSupport.launchNext(SysMsgAct.class);
        final RecyclerView rows = (RecyclerView) messages.findViewById(R.id.rlv);
        // At least two rows are needed: the first is the official entry and the second is checked
        // for its prefix.
        AppTestSupport.waitFor("the messages", 10000, () -> rows.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        JsonArray official = AppTestSupport.serverState().getAsJsonArray("official_messages");
        // Index 0 of official_messages is the body the first row must show; the official list
        // below must show every body in this same array order.
        String latest = official.get(0).getAsJsonObject().get("body").getAsString();
        assertEquals("官方消息", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
        assertEquals(latest, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
        // the rest are comments of others on the user's posts, or replies to the user's comments
        String second = ((TextView) rows.getChildAt(1).findViewById(R.id.tv_msg)).getText().toString();
        // The row's text is passed as the failure message, so a wrong prefix shows what was
        // displayed.
        assertTrue(second, second.startsWith("评论该帖：") || second.startsWith("回复了你："));

        AppTestSupport.tap(rows.getChildAt(0));
        BaisiMsgAct officialList = AppTestSupport.launchNext(BaisiMsgAct.class);
        final RecyclerView officialRows = (RecyclerView) officialList.findViewById(R.id.rlv);
        AppTestSupport.waitFor("the official messages", 10000, () -> officialRows.getAdapter().getItemCount() == official.size());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> bodies = new ArrayList<>();
        for (JsonElement message : official) {
            bodies.add(message.getAsJsonObject().get("body").getAsString());
        }
        assertEquals(bodies, rowTexts(officialRows, R.id.tv_msg));
    }

    /**
     * SysMsgAct is built by its own controller from the started intent, so the test can pause,
     * stop and destroy it while a load-more is still pending.
     */
    @Test
    public void goingBackRightAfterAskingPastTheLastMessageIsQuiet() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_sys_msg));
        ActivityController<SysMsgAct> messages = Robolectric.buildActivity(SysMsgAct.class,
                AppTestSupport.nextStarted(SysMsgAct.class)).setup();
        final RecyclerView rows = (RecyclerView) messages.get().findViewById(R.id.rlv);
        AppTestSupport.waitFor("the messages", 10000, () -> rows.getAdapter().getItemCount() > 1);
        // one page holds them all, so asking for more answers "no more" a second later
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.drag(messages.get().findViewById(R.id.srl_refresh), -1);
        // The layout must be in Loading state, which proves the load-more request is still pending
        // when the screen is destroyed.
        assertEquals(RefreshState.Loading, ((SmartRefreshLayout) messages.get().findViewById(R.id.srl_refresh)).getState());

        messages.pause().stop().destroy();
        // Advancing the clock by two seconds runs the late "no more" answer after the screen is
        // gone; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void feedbackIsSentToTheServerAndClosesTheScreen() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_my_feedback));

        NewFeedBackAct feedback = AppTestSupport.launchNext(NewFeedBackAct.class);
        // A unique body lets the entry be found on the server among earlier feedback.
        String body = "评论区加载有点慢" + System.nanoTime();
        View submit = feedback.findViewById(R.id.submitBtn);
        // the button takes a tap only when both the text and the contact are filled in
        ((EditText) feedback.findViewById(R.id.et_feedContent)).setText(body);
        assertFalse(submit.isClickable());
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("xiaoxiao@example.com");
        assertTrue(submit.isClickable());
        AppTestSupport.tap(submit);
        // Finishing the activity is taken as the sign that the server accepted the feedback.
        AppTestSupport.waitFor("the feedback to be sent", 10000, feedback::isFinishing);

        // If several entries share the body, the last one in the array is the one checked.
        JsonObject sent = null;
        for (JsonElement entry : AppTestSupport.serverState().getAsJsonArray("feedback")) {
            if (body.equals(entry.getAsJsonObject().get("body").getAsString())) {
                sent = entry.getAsJsonObject();
            }
        }
        assertEquals(XIAOXIAO, sent.get("uid").getAsString());
        assertEquals("xiaoxiao@example.com", sent.get("contact").getAsString());
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndShownButATakenOneIsRefused() throws Exception {
        // Signs in by SMS code with a phone number not used by other tests, so renaming this
        // account leaves the shared account's data untouched.
        String uid = AppTestSupport.signInWithCode("13912340003");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.ll_name_desc_arrow));

        UserInfoAct info = AppTestSupport.launchNext(UserInfoAct.class);
        EditText nickname = (EditText) info.findViewById(R.id.et_nickname);
        View commit = info.findViewById(R.id.tv_nick_commit);
        nickname.setText("改名的鱼");
        // The commit control shows once the text differs; it turns INVISIBLE after a successful
        // save, which is what the wait below relies on.
        assertEquals(View.VISIBLE, commit.getVisibility());
        AppTestSupport.tap(commit);
        // The new name is then checked on the server, in UserModule and on the tab, so all three
        // agree.
        AppTestSupport.waitFor("the new name", 10000, () -> commit.getVisibility() == View.INVISIBLE);
        assertEquals("改名的鱼", user(uid).get("name").getAsString());
        assertEquals("改名的鱼", UserModule.getInstance().getUsername());
        assertEquals("改名的鱼", ((TextView) my.findViewById(R.id.tv_username)).getText().toString());

        // a name that another user has: the server refuses it and the app keeps the old one
        nickname.setText(user(XIAOXIAO).get("name").getAsString());
        AppTestSupport.tap(commit);
        // The latest toast can be null before any toast is shown, so that is checked before its
        // texts are read.
        AppTestSupport.waitFor("the refusal", 10000, () -> ShadowToast.getLatestToast() != null
                && AppTestSupport.texts(ShadowToast.getLatestToast().getView()).contains("该昵称已被使用"));
        // After the refusal the old name must remain on the server and in UserModule.
        assertEquals("改名的鱼", user(uid).get("name").getAsString());
        assertEquals("改名的鱼", UserModule.getInstance().getUsername());
    }

    @Test
    public void aNewIntroductionIsSavedShownOnTheTabAndStillThereOnReopening() throws Exception {
        String uid = AppTestSupport.signInWithCode("13912340004");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.ll_name_desc_arrow));
        UserInfoAct info = AppTestSupport.launchNext(UserInfoAct.class);
        ((EditText) info.findViewById(R.id.et_sign)).setText("今天也要开心");
        View commit = info.findViewById(R.id.tv_sign_commit);
        AppTestSupport.tap(commit);
        AppTestSupport.waitFor("the saved introduction", 10000, () -> commit.getVisibility() == View.INVISIBLE);

        // List.toString wraps the texts in brackets, so this passes only when the toast view holds
        // exactly that one text.
        assertEquals("[修改成功]", AppTestSupport.texts(ShadowToast.getLatestToast().getView()).toString());
        assertEquals("今天也要开心", user(uid).get("introduction").getAsString());
        assertEquals("今天也要开心", ((TextView) my.findViewById(R.id.tv_desc)).getText().toString());
        // Finishing the first screen and opening it again from the tab shows that the saved
        // introduction is loaded again, not left in the old edit field.
        info.finish();
        AppTestSupport.tap(my.findViewById(R.id.ll_name_desc_arrow));
        UserInfoAct again = AppTestSupport.launchNext(UserInfoAct.class);
        assertEquals("今天也要开心", ((EditText) again.findViewById(R.id.et_sign)).getText().toString());
    }

    @Test
    public void oneTapWithTheSmsCodeBindsTheNewPhoneAndCloses() throws Exception {
        // A fresh account from signInWithCode; its uid is used to read its phone back from the
        // server.
        String uid = AppTestSupport.signInWithCode("13912340005");
        String phone = "13912340006";
        BindPhoneAct bind = bindWithSentCode(phone);
        AppTestSupport.tap(bind.findViewById(R.id.bindind_tv_compelete));
        // Finishing the activity is taken as the end of a successful binding; the server and
        // UserModule must then both hold the new phone.
        AppTestSupport.waitFor("the binding", 10000, bind::isFinishing);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, user(uid).get("phone").getAsString());
        assertEquals(phone, UserModule.getInstance().getUser().phone);
    }

    @Test
    public void aCodeSubmittedAfterTheCountdownEndsIsRefusedAndBindsNothing() throws Exception {
        String uid = AppTestSupport.signInWithCode("13912340007");
        String phone = "13912340008";
        BindPhoneAct bind = bindWithSentCode(phone);
        // Advances the main looper's clock 61 seconds so the code's countdown has run out before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppTestSupport.tap(bind.findViewById(R.id.bindind_tv_compelete));
        // Real time passes here because the HTTP reply is handled off the main looper, which
        // idling alone does not wait for; the idle after it runs whatever the reply posted back.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // The account keeps the phone it signed in with, and the bind screen stays open.
        assertEquals("13912340007", user(uid).get("phone").getAsString());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void loggingOutInSettingsReturnsTheMyTabToItsLoggedOutState() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_my_setting));

        SettingAct settings = AppTestSupport.launchNext(SettingAct.class);
        JsonObject account = user(XIAOXIAO);
        // Settings must show the same name and phone the server holds for this account.
        assertEquals(account.get("name").getAsString(), ((TextView) settings.findViewById(R.id.tv_setting_name)).getText().toString());
        assertEquals(account.get("phone").getAsString(), ((TextView) settings.findViewById(R.id.tv_setting_phone)).getText().toString());
        AppTestSupport.tap(settings.findViewById(R.id.tv_logout));
        // Checked without waiting: tapping logout finishes settings at once, with no server round
        // trip.
        assertTrue(settings.isFinishing());

        // After logout the stored user is cleared (empty id, no cookies) and the tab shows its
        // logged-out views with empty name and zero fans.
        assertFalse(CommonUtil.isLoggedIn());
        assertEquals("", UserModule.getInstance().getUser().id);
        assertNull(UserModule.getInstance().getCookies());
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_un_name).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_name).getVisibility());
        assertEquals("", ((TextView) my.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("0", ((TextView) my.findViewById(R.id.tv_fans)).getText().toString());
        // the rows that need a user now lead to the login screen
        AppTestSupport.tap(my.findViewById(R.id.rl_my_posts));
        // The next started activity is expected to be LoginAct, because these rows need a user.
        AppTestSupport.launchNext(LoginAct.class);
    }

    @Test
    public void theVipPageShowsTheUserUnpaidAndAnOrderDoesNotMakeThemVip() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_my_setting));
        SettingAct settings = AppTestSupport.launchNext(SettingAct.class);
        AppTestSupport.tap(settings.findViewById(R.id.rl_vip));

        VipPayActivity vip = AppTestSupport.launchNext(VipPayActivity.class);
        final TextView deadline = (TextView) vip.findViewById(R.id.tv_deadline);
        AppTestSupport.waitFor("the VIP status", 10000, () -> "您还不是乐享会员".equals(deadline.getText().toString()));
        ViewGroup meals = (ViewGroup) vip.findViewById(R.id.rl_meal);
        // The page is expected to offer three meals; the first one's buy control is tapped.
        assertEquals(3, meals.getChildCount());
        // The number of orders before is kept, so the new one must appear at index ordersBefore,
        // given that the server appends orders.
        int ordersBefore = ordersOf(XIAOXIAO).size();
        AppTestSupport.tap(meals.getChildAt(0).findViewById(R.id.tv_buy));
        AlertDialog payment = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微信支付", shadowOf(payment).getItems()[0].toString());
        // Choosing the first payment item places an order, which the test waits for on the server.
        shadowOf(payment).clickOnItem(0);
        AppTestSupport.waitFor("the order", 10000, () -> ordersOf(XIAOXIAO).size() == ordersBefore + 1);

        JsonObject order = ordersOf(XIAOXIAO).get(ordersBefore);
        assertEquals("10001", order.get("product_id").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        // nothing pays: the user stays unpaid on the server, in the app and on the page
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(user(XIAOXIAO).get("is_vip").getAsBoolean());
        assertFalse(UserModule.getInstance().isVip());
        assertFalse(CommonUtil.isVipUser());
        assertEquals("您还不是乐享会员", deadline.getText().toString());
        assertEquals(View.GONE, vip.findViewById(R.id.iv_grade).getVisibility());
    }

    // ---------------------------------------------------------------- steps

    /** The main screen on its "my" tab; returns the tab's view once it shows the signed-in user. */
    private static View openMyTab() throws Exception {
        // setup() takes MainAct through create, start and resume; the my tab's fragment is then
        // found by its class-name tag.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        AppTestSupport.tap(main.findViewById(R.id.rb_my));
        final View my = main.getSupportFragmentManager().findFragmentByTag(MyFrg.class.getName()).getView();
        // The expected name is read from UserModule before waiting; the tab counts as loaded once
        // its username text equals it.
        final String name = UserModule.getInstance().getUsername();
        AppTestSupport.waitFor("the user on the my tab", 10000,
                () -> name.equals(((TextView) my.findViewById(R.id.tv_username)).getText().toString()));
        return my;
    }

    /** From the "my" tab through settings to the bind screen, which asks for a code for phone and gets it typed in. */
    private static BindPhoneAct bindWithSentCode(String phone) throws Exception {
        // Types the phone, asks for a code, then types the code that AppTestSupport.sentCode
        // reports for that phone, and waits for the toast that confirms the code was sent.
        View my = openMyTab();
        AppTestSupport.tap(my.findViewById(R.id.rl_my_setting));
        AppTestSupport.tap(AppTestSupport.launchNext(SettingAct.class).findViewById(R.id.rl_bind_phone));
        BindPhoneAct bind = AppTestSupport.launchNext(BindPhoneAct.class);
        ((EditText) bind.findViewById(R.id.bindind_et_number)).setText(phone);
        AppTestSupport.tap(bind.findViewById(R.id.bindind_tv_get_vertify));
        ((EditText) bind.findViewById(R.id.bindind_et_vertify)).setText(AppTestSupport.sentCode(phone));
        AppTestSupport.waitFor("the sent code", 10000, () -> "发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        return bind;
    }

    /** Waits for the list to show the number of rows, then returns the text of the view with the id in each row. */
    private static List<String> waitForRows(final RecyclerView list, int textId, final int count) throws Exception {
        // Idling after the count matches lets RecyclerView lay out the new rows before their texts
        // are read.
        AppTestSupport.waitFor(count + " rows", 10000, () -> list.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        return rowTexts(list, textId);
    }

    /**
     * Reads the text view with that id in each attached child, in layout order; rows scrolled off
     * screen are not included, so the result can be shorter than the adapter.
     */
    private static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> items(RecyclerView list) {
        // Copies the adapter's data so later changes to the adapter do not alter the returned
        // list; the element type is whatever the caller assigns, and a wrong type fails only where
        // an element is used.
        return new ArrayList<>((List<T>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
    }

    private static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            // Any item that is not a PostItem is cast to MyCommentData.MyCommentItem, so only
            // lists of those two types may be passed in.
            ids.add(item instanceof PostItem ? ((PostItem) item).id : ((MyCommentData.MyCommentItem) item).id);
        }
        return ids;
    }

    // ---------------------------------------------------------------- the server

    /** Comments on a post as the signed-in user (with its session cookie); returns the comment id. */
    private static String comment(String postId, String content) throws Exception {
        // The content goes in the query string, URL-encoded as UTF-8, and the request must answer
        // 200.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/v2/comment/create/app/" + postId
                + "?content=" + URLEncoder.encode(content, "UTF-8")).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Cookie", AppTestSupport.sessionCookie());
        // setDoOutput together with closing the output stream sends the POST with an empty body.
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
        // The id is looked up by content in server state; with several matches the last wins, and
        // with none the result is null.
        String id = null;
        for (JsonElement comment : AppTestSupport.serverState().getAsJsonArray("comments")) {
            if (content.equals(comment.getAsJsonObject().get("content").getAsString())) {
                id = comment.getAsJsonObject().get("id").getAsString();
            }
        }
        return id;
    }

    private static List<JsonObject> users() throws Exception {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement user : AppTestSupport.serverState().getAsJsonArray("users")) {
            // Any entry that has a "cancelled" key is skipped, whatever its value, so cancelled
            // accounts are never expected in lists or found by user().
            if (!user.getAsJsonObject().has("cancelled")) {
                users.add(user.getAsJsonObject());
            }
        }
        return users;
    }

    /**
     * Returns null when no active user has that uid; callers dereference the result directly.
     */
    private static JsonObject user(String uid) throws Exception {
        for (JsonObject user : users()) {
            if (uid.equals(user.get("uid").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Ids of the user's posts, newest first (the server's order). */
    private static List<String> postIdsBy(String uid) throws Exception {
        // The ids keep the order of the server's posts array.
        List<String> ids = new ArrayList<>();
        for (JsonElement post : AppTestSupport.serverState().getAsJsonArray("posts")) {
            if (uid.equals(post.getAsJsonObject().get("uid").getAsString())) {
                ids.add(post.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    private static List<JsonObject> ordersOf(String uid) throws Exception {
        List<JsonObject> orders = new ArrayList<>();
        JsonArray all = AppTestSupport.serverState().getAsJsonArray("orders");
        // A missing "orders" array gives an empty list, so ordersBefore can be zero before the
        // first order is placed.
        for (int i = 0; all != null && i < all.size(); i++) {
            if (uid.equals(all.get(i).getAsJsonObject().get("pay_user_id").getAsString())) {
                orders.add(all.get(i).getAsJsonObject());
            }
        }
        return orders;
    }

    private static boolean contains(JsonArray array, String value) {
        // A null array counts as not containing the value; elements are compared by their string
        // form.
        for (int i = 0; array != null && i < array.size(); i++) {
            if (value.equals(array.get(i).getAsString())) {
                return true;
            }
        }
        return false;
    }
}
