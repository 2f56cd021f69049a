/*
 * Drives CommunitySearchAct under Robolectric against the API server started by AppTestSupport,
 * checking hot searches, post and user results, search history, paging and empty answers. Every
 * screen a test opens goes through open, which records its controller so that closeSearchScreens
 * can destroy it afterwards. searchFor types a keyword and clicks the search button, and tab finds
 * the post or user fragment, whose RecyclerView and adapter data the tests then read. The expected
 * ids, names and counts are what the server's default data answers.
 */
package com.drararel.www.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.UserSearchItem;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.utils.CommonUtil;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Community search, opened from the search box of the community tab, against the stand-in
 * server: the hot searches, then the posts and the users a keyword finds.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunitySearchTest {
    /** Search screens subscribe to the process-wide EventBus until destroyed. */
    private final List<ActivityController<CommunitySearchAct>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        // Clears values an earlier test saved in the app's preferences, such as the saved login id
        // (see AppTestSupport.forgetUser).
        CommonUtil.preferences.clear();
    }

    @After
    public void closeSearchScreens() {
        // Destroying every recorded screen, even after a failed assertion, ends its EventBus
        // subscription before the next test runs.
        for (ActivityController<CommunitySearchAct> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void aKeywordFindsItsPostsAndUsers() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // Switches to the community tab and runs the looper so that its search box can be found.
        main.findViewById(R.id.rb_community).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Uses tap rather than performClick so that the app's 600 ms fast-tap guard does not drop
        // the click.
        AppTestSupport.tap(main.findViewById(R.id.community_top_search));
        CommunitySearchAct search = open(shadowOf(main).getNextStartedActivity());
        final RecyclerView hot = (RecyclerView) postTab(search).getView().findViewById(R.id.rv_hot);
        // At least six rows are waited for so that findViewHolderForAdapterPosition can return the
        // first three rows read by hotRows.
        AppTestSupport.waitFor("the hot searches", 10000, () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() >= 6);
        assertEquals("[1 猫, 2 减肥, 3 老板]", hotRows(hot, 3).toString());

        searchFor(search, "猫");
        final RecyclerView posts = (RecyclerView) postTab(search).getView().findViewById(R.id.rv_list);
        final RecyclerView users = (RecyclerView) userTab(search).getView().findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the results", 10000, () -> posts.getAdapter().getItemCount() > 0
                && users.getAdapter().getItemCount() > 0);
        // Once results show, the hot list is GONE, not just INVISIBLE.
        assertEquals(View.GONE, hot.getVisibility());
        // The server's answer for the keyword, in the order the adapter holds it.
        assertEquals("[20040, 20028, 20016, 20004]", postIds(posts).toString());
        for (PostItem post : postsOf(posts)) {
            assertTrue(post.text, post.text.contains("猫"));
        }
        assertEquals(1, users.getAdapter().getItemCount());
        assertEquals("猫奴小林", ((UserSearchItem) ((UserSearchAdapter) users.getAdapter()).getData().get(0)).username);
    }

    @Test
    public void emptyUnknownAndTappedKeywords() throws Exception {
        CommunitySearchAct search = open(new Intent(RuntimeEnvironment.getApplication(), CommunitySearchAct.class));
        final RecyclerView hot = (RecyclerView) postTab(search).getView().findViewById(R.id.rv_hot);
        AppTestSupport.waitFor("the hot searches", 10000, () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() >= 6);

        // blanks are no keyword: nothing is searched
        searchFor(search, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, hot.getVisibility());

        // a tapped hot keyword goes into the box and is searched
        hot.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_hot_search_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("减肥", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        final RecyclerView posts = (RecyclerView) postTab(search).getView().findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the results", 10000, () -> posts.getAdapter().getItemCount() > 0);
        assertEquals("[20037, 20025, 20013, 20001]", postIds(posts).toString());

        // a word nothing matches says so, and the old results go
        searchFor(search, "没有这个词");
        // messageOf finds the first TextView under the loading view whether or not it is visible,
        // so it can be read before the answer arrives.
        final TextView message = AppTestSupport.messageOf(postTab(search).getView().findViewById(R.id.loadingView));
        AppTestSupport.waitFor("the answer", 10000, () -> "没有找到相关帖子".equals(message.getText().toString()));
        // A count of 0 shows that the earlier results were removed, not merely covered by the
        // message.
        assertEquals(0, posts.getAdapter().getItemCount());

        // the next search screen lists both keywords as history, newest first, above the hot ones
        CommunitySearchAct again = open(new Intent(RuntimeEnvironment.getApplication(), CommunitySearchAct.class));
        final RecyclerView hotAgain = (RecyclerView) postTab(again).getView().findViewById(R.id.rv_hot);
        // Seven rows rather than six: the history row at position 0 comes before the hot rows. The
        // blank search is not in the history.
        AppTestSupport.waitFor("the hot searches", 10000, () -> hotAgain.getAdapter() != null && hotAgain.getAdapter().getItemCount() >= 7);
        View history = hotAgain.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tfl_search_history);
        // texts keeps only visible TextViews that have text, in layout order.
        assertEquals("[没有这个词, 减肥]", AppTestSupport.texts(history).toString());
    }

    @Test
    public void aNewUserSearchStartsAtItsFirstPageAndNoResultLeavesNoRows() throws Exception {
        // 21 accounts named 用户8500 to 用户8520, one page of 20 and one more; cancelled at the end
        List<String> sessions = new ArrayList<>();
        // Runs i from 0 to 20, giving 21 new numbers, 13900008500 to 13900008520. Each new number
        // gets a new account, and its session cookie is kept so the account can be cancelled
        // later.
        for (int i = 0; i <= 20; i++) {
            AppTestSupport.signInWithCode(String.format("139000085%02d", i));
            sessions.add(AppTestSupport.sessionCookie());
        }
        // Signs the last account out, so the search runs with no user.
        AppTestSupport.forgetUser();
        try {
            CommunitySearchAct search = open(new Intent(RuntimeEnvironment.getApplication(), CommunitySearchAct.class));
            ((ViewPager) search.findViewById(R.id.vp)).setCurrentItem(1);
            searchFor(search, "用户85");
            final RecyclerView users = (RecyclerView) userTab(search).getView().findViewById(R.id.rv_list);
            // All 21 names match, and 20 arrive in the first page.
            AppTestSupport.waitFor("the first page", 10000, () -> users.getAdapter().getItemCount() == 20);
            users.scrollToPosition(19);
            // Direction -1 drags the finger 400 px upward from 10 px above the list's bottom,
            // pulling past the last row to ask for the next page.
            AppTestSupport.drag(users, -1);
            AppTestSupport.waitFor("the second page", 10000, () -> {
                // idleFor also runs main-looper posts delayed by up to 50 ms, which the plain idle
                // in waitFor does not.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return users.getAdapter().getItemCount() == 21;
            });

            searchFor(search, "猫");
            // Any count other than 21 means the new answer has arrived. The rows below then show
            // that the list started again from the first page.
            AppTestSupport.waitFor("the new results", 10000, () -> users.getAdapter().getItemCount() != 21);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one laid-out row, so no rows are left over from the 21.
            assertEquals(1, users.getChildCount());
            assertEquals("[猫奴小林]", AppTestSupport.texts(users.getChildAt(0).findViewById(R.id.tv_search_user_name)).toString());

            searchFor(search, "没有这个人");
            AppTestSupport.waitFor("no result", 10000, () -> users.getAdapter().getItemCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            // No rows are left on screen after an empty answer.
            assertEquals(0, users.getChildCount());
        } finally {
            // Cancels each account with its own session cookie. This runs in finally, so the 21
            // accounts are removed even when an assertion fails.
            for (String session : sessions) {
                AppTestSupport.serverGet("/v2/user/cancellation/", session);
            }
        }
    }

    @Test
    public void comingToRestAtTheEndTwiceBeforeTheNextPageArrivesAddsItOnce() throws Exception {
        // 24 posts contain "了": a page of 20, then one of 4
        CommunitySearchAct search = open(new Intent(RuntimeEnvironment.getApplication(), CommunitySearchAct.class));
        searchFor(search, "了");
        final RecyclerView posts = (RecyclerView) postTab(search).getView().findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the first page", 10000, () -> posts.getAdapter().getItemCount() == 20);
        posts.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();

        // the list settles at its last row twice; the main looper does not run in between
        Method settled = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        settled.setAccessible(true);
        // The two idle notices come with no looper run between them, so the second arrives while
        // the request for page two may still be pending.
        settled.invoke(posts, RecyclerView.SCROLL_STATE_IDLE);
        settled.invoke(posts, RecyclerView.SCROLL_STATE_IDLE);
        DetailTestSupport.waitForAppCalls();
        List<String> ids = postIds(posts);
        assertEquals(24, ids.size());
        // A set as large as the list means no post was added twice; 24 is the 20 of the first page
        // plus the 4 of the second.
        assertEquals(24, new HashSet<>(ids).size());
    }

    /** A search screen built from the intent that starts it. */
    private CommunitySearchAct open(Intent intent) {
        // Fails early if the intent starts a different activity.
        assertEquals(CommunitySearchAct.class.getName(), intent.getComponent().getClassName());
        ActivityController<CommunitySearchAct> screen = Robolectric.buildActivity(CommunitySearchAct.class, intent);
        // Recorded so that closeSearchScreens destroys it after the test.
        screens.add(screen);
        return screen.setup().get();
    }

    private static void searchFor(CommunitySearchAct search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        // The looper run handles only the click itself. Results come later from the network, so
        // callers wait for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment postTab(CommunitySearchAct search) {
        return tab(search, SearchPostListFrg.class);
    }

    private static Fragment userTab(CommunitySearchAct search) {
        return tab(search, SearchUserListFrg.class);
    }

    private static Fragment tab(CommunitySearchAct search, Class<? extends Fragment> type) {
        // Returns the first fragment of the type among the activity's fragments, or fails if there
        // is none.
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** "rank keyword" of the first rows of the hot list. */
    private static List<String> hotRows(RecyclerView hot, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so
            // callers wait for enough items first.
            View row = hot.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.tv_hot_search_rank)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_hot_search_name)).getText());
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static List<PostItem> postsOf(RecyclerView list) {
        // The cast holds only for the post tab's list, whose adapter is a PostSearchAdapter.
        return (List<PostItem>) ((PostSearchAdapter) list.getAdapter()).getData();
    }

    private static List<String> postIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (PostItem post : postsOf(list)) {
            ids.add(post.id);
        }
        return ids;
    }
}
