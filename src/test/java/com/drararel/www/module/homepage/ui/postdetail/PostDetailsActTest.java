/*
 * Checks PostDetailsAct, opened through the package manager from a post link or built with a
 * PostItem extra. Comments appear only after DetailTestSupport.dragUpAtEnd, so every list test
 * drags before it waits. Other tests sign in and then check the head row's author page, the
 * comment bar's post extra, the bookmark recorded on the server, and the follow state in the top
 * bar. An unknown id must end the footer's loading and show the empty layout with no rows.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.encrypt.DigestUtils;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.drararel.www.module.my.ui.PersonalAct;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The post link drararel://post?postId= opens PostDetailsAct, which loads the post by that id (for
 * the header, the comment button and collect) and its comments when the list is pulled up (the
 * screen's first load runs through its load-more listener); an id the server doesn't know shows
 * that the post is gone and leaves the list empty.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsActTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void thePostLinkLoadsThatPostsCommentsById() throws Exception {
        // Post 20040 is the post whose head row, hot comments and thread the rows below are
        // checked against.
        PostDetailsAct screen = open("drararel://post?postId=20040");
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        // Without this drag the list gets no comments and the wait below runs out.
        DetailTestSupport.dragUpAtEnd(list, screen.findViewById(R.id.srl_refresh));
        AppTestSupport.waitFor("the comments", 10000, () -> list.getAdapter().getItemCount() == 6);
        // the post (its head row), then the hot comments, then the normal list newest first, its first row marked
        // as the newest; the head row lets the normal list's comments show their replies
        List<String> hot = Arrays.asList("段子手阿强", "25", "1", "猫：我只是在等外卖。");
        List<String> second = Arrays.asList("猫奴小林", "12", "0", "这只猫比我有素质。");
        // The head row reads the post text and three counts. The last row is the hot comment
        // again, with its replies added as name: text lines.
        assertEquals(Arrays.asList(Arrays.asList("上班路上看见一只猫在等红灯，比我还守规矩。（1）", "100", "0", "0"),
                hot, second, Arrays.asList("最新评论", "旅行的鱼", "2", "0", "它在等绿灯还是在等你？"),
                second, Arrays.asList("段子手阿强", "25", "1", "猫：我只是在等外卖。", "猫奴小林：外卖也得等绿灯。",
                        "笑笑：哈哈哈，说得对。", "美食家大胃：猫：别拍了，我害羞。")), DetailTestSupport.rows(list));
    }

    @Test
    public void thePostLinkLoadsThePostForTheHeaderTheCommentButtonAndCollect() throws Exception {
        final String tester = DetailTestSupport.signInAsTester();
        PostDetailsAct screen = open("drararel://post?postId=20040");
        // Tapping the head row must start the author's page, which the next line checks carries
        // user_id 1001.
        DetailTestSupport.tapUntil("the author's page", screen.findViewById(R.id.rl_post_detail_head_layout),
                DetailTestSupport::started);
        assertEquals("1001", AppTestSupport.nextStarted(PersonalAct.class).getStringExtra("user_id"));
        // The comment bar passes the loaded post object; its id of 20040 shows it came from the id
        // in the link.
        AppTestSupport.tap(screen.findViewById(R.id.ll_bottom_comment_layout));
        Intent comment = AppTestSupport.nextStarted(PublishCommentAct.class);
        assertEquals("20040", ((PostItem) comment.getSerializableExtra("post")).id);
        // After the tap, the server is polled until the signed-in tester's account records a
        // bookmark of 20040.
        AppTestSupport.tap(screen.findViewById(R.id.iv_post_detail_more));
        AppTestSupport.waitFor("the bookmark", 10000, () -> {
            for (JsonElement user : AppTestSupport.serverState().getAsJsonArray("users")) {
                JsonObject account = user.getAsJsonObject();
                // Accounts without a bookmarks array are passed over, so only the tester's account
                // can end the wait.
                if (tester.equals(account.get("uid").getAsString()) && account.has("bookmarks")) {
                    // The match is on the quoted id in the JSON text, so an id such as 200400
                    // would not count.
                    return account.getAsJsonArray("bookmarks").toString().contains("\"20040\"");
                }
            }
            return false;
        });
    }

    @Test
    public void thePostLinkShowsItsAuthorInTheTopBar() throws Exception {
        AppTestSupport.signInWithCode("13800000002"); // a seed user who follows the post's author
        PostDetailsAct screen = open("drararel://post?postId=20040");
        final View topBar = screen.findViewById(R.id.rl_post_detail_top_layout);
        AppTestSupport.waitFor("the author's follow state", 10000, () -> AppTestSupport.texts(topBar).contains("已关注"));
    }

    @Test
    public void aPostHandedInIsTheFirstRowOnce() throws Exception {
        // The post is fetched from the same path the app uses and decrypted with
        // DigestUtils.decryptAes. The list array's first element becomes the PostItem that is
        // handed in as the post extra.
        String answer = AppTestSupport.serverGet("/topic/by-id/20040/jokeapp-android-1.json", null);
        JsonObject detail = new JsonParser().parse(DigestUtils.decryptAes(answer)).getAsJsonObject();
        PostItem post = new Gson().fromJson(detail.getAsJsonArray("list").get(0), PostItem.class);
        PostDetailsAct screen = Robolectric.buildActivity(PostDetailsAct.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailsAct.class).putExtra("post", post)).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        DetailTestSupport.dragUpAtEnd(list, screen.findViewById(R.id.srl_refresh));
        AppTestSupport.waitFor("the comments", 10000, () -> list.getAdapter().getItemCount() == 6);
        // Only row 0 is checked: the handed-in post appears once as the head, and the six items
        // match the count of the link test.
        assertEquals(Arrays.asList("上班路上看见一只猫在等红灯，比我还守规矩。（1）", "100", "0", "0"), DetailTestSupport.rows(list).get(0));
    }

    @Test
    public void anIdTheServerDoesNotKnowShowsThePostIsGoneAndLeavesTheListEmpty() throws Exception {
        // 99999 is a postId the server doesn't know.
        PostDetailsAct screen = open("drararel://post?postId=99999");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        SmartRefreshLayout refresh = (SmartRefreshLayout) screen.findViewById(R.id.srl_refresh);
        DetailTestSupport.dragUpAtEnd(list, refresh);
        // The state is Loading right after the drag, so the load-more listener starts a request
        // even for an unknown post.
        assertEquals(RefreshState.Loading, refresh.getState());
        // The app's outstanding calls are let to answer before the looper is idled.
        DetailTestSupport.waitForAppCalls();
        // the footer's spinner ends a second after the (absent) comment ad answers; nothing else shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());
        assertEquals(0, list.getAdapter().getItemCount());
        // The empty layout is visible and the adapter holds no rows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_empty_layout).getVisibility());
    }

    /** The link resolved by the package manager, as Android delivers it, and the screen built from it. */
    private static PostDetailsAct open(String link) {
        // The VIEW intent is resolved the way Android delivers it. If the manifest doesn't map the
        // link to PostDetailsAct, the assertion fails before any screen is built.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(PostDetailsAct.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(PostDetailsAct.class, view).setup().get();
    }
}
