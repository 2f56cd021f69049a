/*
 * Tests the attention tab of the main screen. Signed in, the tab must show the head row of
 * recommended users above followed users' posts, with 20 posts to a page. An upward drag loads the
 * rest, and a downward drag reloads the first page. Signed out, it must show the head row alone,
 * and its entries open profiles. The expected post total is counted from the server's state rather
 * than fixed in the test. Helpers read the shown RecyclerView and its adapter data.
 */
package com.drararel.www.module.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.module.attention.ui.AttPostListAdapter;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.module.my.ui.PersonalAct;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The attention tab against the stand-in server: a "head" row of recommended users on top of the
 * posts of the users the signed-in user follows, pull to refresh and load more.
 */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {
    /** 笑笑 (1001) follows 1002 and 1003; the tests add 1004 so that the posts take two pages. */
    private static final String PHONE = "13800000001";
    /**
     * Session cookie of the user who followed 1004. It stays null when the test did not get that
     * far, so teardown only unfollows what was really followed.
     */
    private String addedFollowSession;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        AppTestSupport.signOut();
    }

    @After
    public void tearDown() throws Exception {
        // The unfollow is sent with the same session that made the follow.
        if (addedFollowSession != null) {
            AppTestSupport.serverGet("/user/1004/unfollow/", addedFollowSession);
        }
        AppTestSupport.signOut();
        AppTestSupport.endTest();
    }

    @Test
    public void signedInTabShowsRecommendedUsersOverFollowedPostsThenLoadsMoreAndRefreshes() throws Exception {
        AttentionSteps.signIn(Robolectric.buildActivity(LoginAct.class).setup().get(), PHONE);
        addedFollowSession = AppTestSupport.sessionCookie();
        AppTestSupport.serverGet("/user/1004/follow/", addedFollowSession);
        Set<String> followed = new HashSet<>(Arrays.asList("1002", "1003", "1004"));
        int followedPosts = 0;
        // Counts every server post whose uid is followed. This is the total the list must reach
        // once all pages have loaded.
        for (JsonElement post : AppTestSupport.serverState().getAsJsonArray("posts")) {
            followedPosts += followed.contains(post.getAsJsonObject().get("uid").getAsString()) ? 1 : 0;
        }

        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.rb_attention).performClick();
        final RecyclerView list = shownList(main);
        // 21 items are the head row plus a first page of 20 posts. The head check also waits until
        // the recommended users are bound.
        AppTestSupport.waitFor("the first page", 10000, () -> items(list).size() == 21 && headOf(list) != null);
        List<PostItem> items = items(list);
        assertEquals("head", items.get(0).type);
        // the users 笑笑 does not follow yet, and not 笑笑
        assertEquals("[美食家大胃, 萌宠日记]", AppTestSupport.texts(headOf(list)).toString());
        assertFollowedNewestFirst(items.subList(1, 21), followed);

        // The list is moved to its last row and the main looper idled, so the upward drag below is
        // made at the list's end.
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.drag(main.findViewById(R.id.fl_page).findViewById(R.id.srl_refresh), -1);
        AppTestSupport.waitFor("the second page", 10000, () -> items(list).size() > 21);
        // With every page loaded, the list holds the head row plus each followed post once. The
        // order check below rejects repeats, because each id must be smaller than the one before.
        assertEquals(1 + followedPosts, items(list).size());
        assertFollowedNewestFirst(items(list).subList(1, items(list).size()), followed);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.drag(main.findViewById(R.id.fl_page).findViewById(R.id.srl_refresh), +1);
        // A refresh replaces the data with the first page, bringing it back to 21 items. The next
        // asserts require the head row again and the same newest post that was captured before
        // loading more.
        AppTestSupport.waitFor("the reload", 10000, () -> items(list).size() == 21);
        assertEquals("head", items(list).get(0).type);
        assertEquals(items.get(1).id, items(list).get(1).id);
    }

    @Test
    public void signedOutTabShowsOnlyTheRecommendedUsersWhoseProfilesOpen() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.rb_attention).performClick();
        final RecyclerView list = shownList(main);
        // Also waits for the refresh layout to be back in its None state, so the single-item count
        // below is not read mid-load.
        AppTestSupport.waitFor("the head row", 10000, () -> headOf(list) != null
                && main.findViewById(R.id.fl_page).findViewById(R.id.srl_refresh) != null && !isRefreshing(main));
        // no followed posts without a session: the head row alone, five users, most fans first
        assertEquals(1, items(list).size());
        List<String> names = AppTestSupport.texts(headOf(list));
        assertEquals(5, names.size());
        assertEquals("段子手阿强", names.get(0));

        ((ViewGroup) headOf(list)).getChildAt(0).performClick();
        // The first head entry must open the profile of uid 1002.
        Intent profile = AppTestSupport.nextStarted(PersonalAct.class);
        assertEquals("1002", profile.getStringExtra("user_id"));
    }

    private static boolean isRefreshing(MainAct main) {
        SmartRefreshLayout refresh = main.findViewById(R.id.fl_page).findViewById(R.id.srl_refresh);
        // Any state other than None counts as refreshing, including loading more.
        return refresh.getState() != RefreshState.None;
    }

    private static void assertFollowedNewestFirst(List<PostItem> posts, Set<String> followed) {
        // Starting at Long.MAX_VALUE lets the first id pass. Each later id must be strictly
        // smaller, for example 300 then 200, so a repeat or a wrong order fails and the message
        // shows the post's id.
        long previous = Long.MAX_VALUE;
        for (PostItem post : posts) {
            assertTrue(post.id + " by " + post.u.uid, followed.contains(post.u.uid));
            assertTrue("newest first, once each: " + post.id, Long.parseLong(post.id) < previous);
            previous = Long.parseLong(post.id);
        }
    }

    private static RecyclerView shownList(MainAct main) {
        // Idling first lets the tab switch finish, so the fragment's list exists inside fl_page.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.fl_page).findViewById(R.id.rv_list);
        assertNotNull(list);
        return list;
    }

    /** The users of the head row (its ll_recommend), once the row is bound. */
    private static View headOf(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        if (holder == null) {
            return null;
        }
        ViewGroup users = holder.itemView.findViewById(R.id.ll_recommend);
        // A bound row with no user views yet counts as not shown, so waitFor callers keep polling.
        return users == null || users.getChildCount() == 0 ? null : users;
    }

    @SuppressWarnings("unchecked")
    private static List<PostItem> items(RecyclerView list) {
        // The unchecked cast relies on the attention adapter holding PostItem entries.
        return (List<PostItem>) ((AttPostListAdapter) list.getAdapter()).getData();
    }
}
