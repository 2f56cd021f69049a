/*
 * Starts each older activity through Robolectric, waits for its rows to arrive from the server,
 * then acts on it as a user would. Each test checks both the screen and the server's recorded
 * state, which it reads back as JSON through serverState(). Every test runs startServer,
 * prepareDevice and forgetUser first and endTest afterwards, and signs in itself when it needs a
 * user. The list helpers count only the rows between header and footer views, so pull-to-refresh
 * headers and load-more footers never count as data.
 */
package com.drararel.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.activity.auditpost.AuditPostsActivity;
import com.drararel.www.activity.newsfeature.NewsFeatureActivity;
import com.drararel.www.activity.view.CustomListView;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.common.BDJWebViewAct;
import com.drararel.www.module.homepage.ui.postdetail.PostDetailActivity;
import com.drararel.www.module.my.ui.LoginAct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older screens (activity.*) against the stand-in server's older endpoints (LegacyRoutes),
 * each started from the intent its callers give, with the user signed in through the app where
 * the screen needs one.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        // Signing out before each test makes screens that need a user take their signed-out path,
        // unless the test signs in first.
        AppTestSupport.forgetUser();
    }

    @After
    public void tearDown() {
        AppTestSupport.endTest();
    }

    /** The texts of every row as the list's adapter builds it (headers and footers left out). */
    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is built fresh from the adapter with no convert view, so rows that are off
        // screen are read too. A null adapter yields an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.addAll(AppTestSupport.texts(adapter.getView(i, null, list)));
        }
        return out;
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // For example, an adapter count of 12 with one header and one footer gives 10 data rows. A
        // null adapter gives 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row (as the list's adapter builds it) that shows the text. */
    private static View rowWith(ListView list, String text) {
        // The search covers data rows only and throws an AssertionError when no row shows the
        // exact text.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppTestSupport.texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Drags the list up as a finger would until its end shows, where the older lists load their next page. */
    private static void scrollToEnd(CustomListView list) {
        // The loop stops after at most ten drags, or once the last visible position reaches the
        // adapter's last index (which includes the header and footer), so a list that never ends
        // cannot hang the test.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            AppTestSupport.drag(list, -1);
        }
    }

    /** The first view under root of the class (or with the text, when given), or null. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The TextView cast only runs when text is given, so a type that is not a TextView must be
        // searched with a null text. The search is depth-first in child order and returns the
        // first match.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject legacy() throws Exception {
        // The legacy object holds the lists (posts, comments, audit) that the older endpoints read
        // and write.
        return AppTestSupport.serverState().getAsJsonObject("legacy");
    }

    private static JsonObject find(String list, String id) throws Exception {
        // Scans the named legacy list for the item whose id string matches. Null means the item is
        // gone, which the delete test relies on.
        for (JsonElement item : legacy().getAsJsonArray(list)) {
            if (id.equals(item.getAsJsonObject().get("id").getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void duanziListsTheNewestTextPostsAndLoadsThePageAfter() throws Exception {
        DuanziActivity duanzi = Robolectric.buildActivity(DuanziActivity.class, new Intent()).setup().get();
        final CustomListView list = duanzi.findViewById(R.id.listview);
        // Ten rows make the first page. The drag to the end then loads a second page of two more
        // rows, for 12 in all.
        AppTestSupport.waitFor("the first page", 10000, () -> rows(list) == 10);
        assertTrue(rowTexts(list).contains("老板说今天谁早下班就扣钱，我默默把闹钟调到了明天。"));

        scrollToEnd(list);
        AppTestSupport.waitFor("the second page", 10000, () -> rows(list) == 12);
        assertTrue(rowTexts(list).contains("打工人的三大错觉：快下班了，快发工资了，快放假了。"));
    }

    @Test
    public void aDuanziRowsVoteReachesTheServerAndItsCommentButtonOpensThePostWithItsComments() throws Exception {
        DuanziActivity duanzi = Robolectric.buildActivity(DuanziActivity.class, new Intent()).setup().get();
        final CustomListView list = duanzi.findViewById(R.id.listview);
        AppTestSupport.waitFor("the rows", 10000, () -> rows(list) >= 10);
        View row = rowWith(list, "老板说今天谁早下班就扣钱，我默默把闹钟调到了明天。");
        // Tapping the row's ding area sends a vote. The wait reads post 50030 on the server until
        // its love count reaches 29.
        AppTestSupport.tap(row.findViewById(R.id.ding_layout));
        AppTestSupport.waitFor("the vote", 10000, () -> find("posts", "50030").get("love").getAsInt() == 29);

        // The same row's comment area starts PostDetailActivity. Its list must reach 3 adapter
        // items before the texts are checked for the post and its three comments.
        AppTestSupport.tap(row.findViewById(R.id.comment_layout));
        PostDetailActivity detail = AppTestSupport.launchNext(PostDetailActivity.class);
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the post and its comments", 10000, () -> comments.getAdapter().getItemCount() == 3);
        List<String> texts = AppTestSupport.texts(comments);
        assertTrue(texts.toString(), texts.contains("老板说今天谁早下班就扣钱，我默默把闹钟调到了明天。")
                && texts.contains("笑笑") && texts.contains("真实") && texts.contains("扎心了"));
    }

    @Test
    public void aLongPressOnADuanziRowsTextOffersTheShareTargetsAndOpensNoPost() throws Exception {
        DuanziActivity duanzi = Robolectric.buildActivity(DuanziActivity.class, new Intent()).setup().get();
        final CustomListView list = duanzi.findViewById(R.id.listview);
        AppTestSupport.waitFor("the rows", 10000, () -> rows(list) >= 10);
        TextView text = find(list, TextView.class, "老板说今天谁早下班就扣钱，我默默把闹钟调到了明天。");
        long t = SystemClock.uptimeMillis();
        // A down event, one second of fake time, then an up event at the same point makes a long
        // press, because the long-press timeout runs out while the finger is down. The test
        // expects a showing dialog and no started activity.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void duanziOpensTheAuditListOnceTheSignInItAskedForIsDone() throws Exception {
        DuanziActivity duanzi = Robolectric.buildActivity(DuanziActivity.class, new Intent()).setup().get();
        // The click handler is called directly with a null view. With nobody signed in it starts
        // LoginAct, and that intent is kept so the result can be delivered back against it.
        duanzi.intoShenhe$Click(null);
        Intent asked = AppTestSupport.nextStarted(LoginAct.class);
        LoginAct login = Robolectric.buildActivity(LoginAct.class, asked).setup().get();
        ((EditText) login.findViewById(R.id.et_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("xiaoxiao1");
        AppTestSupport.tap(login.findViewById(R.id.tv_login));
        // The login screen finishing marks a completed sign-in.
        AppTestSupport.waitFor("the sign-in", 10000, login::isFinishing);

        // receiveResult hands the login's result code and data back to DuanziActivity as a real
        // result would. Only after that must the audit list open.
        shadowOf(duanzi).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppTestSupport.nextStarted(AuditPostsActivity.class);
    }

    @Test
    public void theMarkerAboveThePostsSeenBeforeOpensTheAuditListAndTheRandomList() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        final DuanziActivity duanzi = Robolectric.buildActivity(DuanziActivity.class, new Intent()).setup().get();
        final CustomListView list = duanzi.findViewById(R.id.listview);
        AppTestSupport.waitFor("the rows", 10000, () -> rows(list) == 10);
        // 50029 was the newest post at the last refresh, so on this one the marker comes after 50030
        RuntimeEnvironment.getApplication().getSharedPreferences("weiboprefer", 0).edit().putString("maxduanziid", "50029").commit();
        // The preference is written after the first page loads and before this pull-down refresh,
        // so the refresh compares against it. The marker row it adds brings the count to 11.
        AppTestSupport.drag(list, 1);
        AppTestSupport.waitFor("the marker", 10000, () -> rows(list) == 11);
        View marker = rowWith(list, "去审核");
        // Both buttons sit on the same marker view. The first starts the audit list; the second
        // loads the random list, which is confirmed by the top tip starting with the f5_suiji
        // text.
        AppTestSupport.tap(marker.findViewById(R.id.mind_into_shenhe));
        AppTestSupport.nextStarted(AuditPostsActivity.class);

        AppTestSupport.tap(marker.findViewById(R.id.mind_into_suiji));
        final TextView tip = duanzi.findViewById(R.id.f5_toast);
        AppTestSupport.waitFor("the random list", 10000, () -> tip.getText().toString().startsWith(duanzi.getString(R.string.f5_suiji)));
    }

    @Test
    public void soundListsTheVoicePosts() throws Exception {
        SoundActivity sound = Robolectric.buildActivity(SoundActivity.class, new Intent()).setup().get();
        final ListView list = sound.findViewById(R.id.listview);
        AppTestSupport.waitFor("the voice posts", 10000, () -> rows(list) == 2);
        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.contains("给大家唱首歌，跑调别笑。") && texts.contains("讲个睡前故事。"));

        // at the end, each drag gets an empty page
        for (int end = 1; end <= 2; end++) {
            // ends is a final copy of the loop counter for the lambda. Each drag must add exactly
            // one toast, so the toast count equals the pass number.
            final int ends = end;
            AppTestSupport.drag(list, -1);
            AppTestSupport.waitFor("the end of the list", 10000, () -> ShadowToast.shownToastCount() == ends);
            assertEquals(sound.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        }
        // The empty pages add no rows.
        assertEquals(2, rows(list));
    }

    @Test
    public void goodsListsTheNewestGoodsAndTheBestSellingOnTheHotTab() throws Exception {
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, new Intent()).setup().get();
        final ListView newest = goods.findViewById(R.id.goodsNewListview);
        AppTestSupport.waitFor("the newest goods", 10000, () -> rows(newest) == 6);
        // rowTexts flattens every row, so get(0) is the first text of the first row.
        assertEquals("现价:￥19.00", rowTexts(newest).get(0));

        // Tapping the hot radio button switches to the second list, which must then be visible.
        // get(1) is the second text overall.
        AppTestSupport.tap(goods.findViewById(R.id.hotestGoodsRadio));
        final ListView hot = goods.findViewById(R.id.goodsHotListview);
        AppTestSupport.waitFor("the best selling goods", 10000, () -> rows(hot) == 6);
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals("月销量:683", rowTexts(hot).get(1));
    }

    @Test
    public void goodsOpensThePageItsIntentAsksFor() throws Exception {
        // The test expects GoodsActivity to read popurl from a Bundle stored under the bundle
        // extra and to pass it on as the url extra of the web screen it opens.
        Bundle bundle = new Bundle();
        bundle.putString("popurl", "http://www.app.example/goods/80012");
        Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("bundle", bundle)).setup();
        assertEquals("http://www.app.example/goods/80012", AppTestSupport.nextStarted(BDJWebViewAct.class).getStringExtra("url"));
    }

    @Test
    public void myCommentsListTheSignedInUsersCommentsAndDeleteOne() throws Exception {
        AppTestSupport.signInWithPassword("13800000001", "xiaoxiao1");
        MyCommentActivity comments = Robolectric.buildActivity(MyCommentActivity.class, new Intent()).setup().get();
        final ListView list = comments.findViewById(R.id.mycomment_listview);
        AppTestSupport.waitFor("the user's comments", 10000, () -> rows(list) == 4);
        // The header count is the adapter index of the first data row, which is taken here as the
        // newest comment.
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(AppTestSupport.texts(newest).contains("周末就是用来睡的"));

        // The delete icon opens a dialog, and its confirm button sends the delete. Afterwards the
        // server must no longer hold comment 60006 and the list must drop to 3 rows.
        newest.findViewById(R.id.mycomment_delete_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mycomment_delete_sureBtn).performClick();
        AppTestSupport.waitFor("the row to go", 10000, () -> rows(list) == 3);
        assertNull(find("comments", "60006"));
        assertFalse(rowTexts(list).contains("周末就是用来睡的"));
    }

    @Test
    public void tougaoAsksForASignInThenPostsTheVideoToTheAuditQueueAsTheSignedInUser() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The clip is copied into the app cache so the screen gets a real file path. Files.copy
        // throws if the target already exists.
        Files.copy(new File("stubs/server/media/placeholder.mp4").toPath(), video.toPath());
        // Type 41 and label 101 are expected back on the audit entry as the strings type and
        // theme_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TougaoActivity.class)
                .putExtra("TOUGAO_TYPE", 41).putExtra("url", video.getPath())
                .putExtra("label_id", 101).putExtra("label_name", "搞笑段子");
        TougaoActivity tougao = Robolectric.buildActivity(TougaoActivity.class, intent).setup().get();
        View root = tougao.getWindow().getDecorView();
        // Text goes into the first EditText in the window. With nobody signed in, pressing the
        // button only starts LoginAct.
        find(root, EditText.class, null).setText("第一次投稿");
        AppTestSupport.tap(find(root, Button.class, "发表"));
        AppTestSupport.nextStarted(LoginAct.class);

        AppTestSupport.signInWithPassword("13800000006", "mengchong6");
        // After signing in, the test presses the same button on the same screen again. The screen
        // finishing and the toast mark success.
        AppTestSupport.tap(find(root, Button.class, "发表"));
        AppTestSupport.waitFor("the post", 10000, tougao::isFinishing);
        assertEquals("投稿成功，等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject post = null;
        // The loop keeps the last audit entry with uid 1006 as the new post. The assertions after
        // it need at least one such entry.
        for (JsonElement item : legacy().getAsJsonArray("audit")) {
            if ("1006".equals(item.getAsJsonObject().get("uid").getAsString())) {
                post = item.getAsJsonObject();
            }
        }
        assertEquals("第一次投稿", post.get("text").getAsString());
        assertEquals("41", post.get("type").getAsString());
        assertEquals("101", post.get("theme_id").getAsString());
        assertTrue(post.has("videouri"));
    }

    @Test
    public void auditShowsTheQueueAndRecordsTheVote() throws Exception {
        AppTestSupport.signInWithPassword("13800000006", "mengchong6");
        AuditPostsActivity audit = Robolectric.buildActivity(AuditPostsActivity.class, new Intent()).setup().get();
        View root = audit.getWindow().getDecorView();
        final ViewPager pager = find(root, ViewPager.class, null);
        // The queue counts as loaded once the pager has at least 4 pages.
        AppTestSupport.waitFor("the queue", 10000, () -> pager.getAdapter().getCount() >= 4);
        assertTrue(AppTestSupport.texts(pager).contains("刚写的段子，求审核通过。"));

        // The vote must appear as the string 1006 in the ding array of entry 70001, and the pager
        // must then have moved on to page 1.
        AppTestSupport.tap(find(root, Button.class, "好笑"));
        AppTestSupport.waitFor("the vote", 10000,
                () -> find("audit", "70001").getAsJsonArray("ding").toString().contains("\"1006\""));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void newsFeatureListsThePostsOfEveryKind() throws Exception {
        NewsFeatureActivity feature = Robolectric.buildActivity(NewsFeatureActivity.class, new Intent()).setup().get();
        final View tabs = feature.findViewById(R.id.real_tab_content);
        // The tab's list view may not exist yet, so each check looks for it again. 19 rows mix
        // image, voice and text posts.
        AppTestSupport.waitFor("the first tab's posts", 10000,
                () -> find(tabs, CustomListView.class, null) != null && rows(find(tabs, CustomListView.class, null)) == 19);
        List<String> texts = rowTexts(find(tabs, CustomListView.class, null));
        assertTrue(texts.toString(), texts.contains("猫咪学会了开门。") && texts.contains("讲个睡前故事。")
                && texts.contains("老板说今天谁早下班就扣钱，我默默把闹钟调到了明天。"));
        ListAdapter adapter = find(tabs, CustomListView.class, null).getAdapter();
        // This loop uses the full adapter count and skips any item that is not a ListItemObject.
        // Every non-empty image URL must have a path that the server answers.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ListItemObject && !((ListItemObject) adapter.getItem(i)).getImgUrl().isEmpty()) {
                String picture = new URL(((ListItemObject) adapter.getItem(i)).getImgUrl()).getPath();
                assertTrue(picture, AppTestSupport.serverGet(picture, null) != null);
            }
        }
    }
}
