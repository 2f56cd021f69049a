/*
 * Drives MainAct's news tab under Robolectric against the server that AppTestSupport starts. Each
 * test opens the tab through openNewsTab, which waits for three category tabs. It then finds one
 * category's RecyclerView through list and reads every row's title through titles. The first test
 * switches to the third tab and opens an article in NewsDetailActivity. The other two swap
 * RxJava's io scheduler for the trampoline, drag the SmartRefreshLayout up or down, and idle the
 * main looper past the delays before checking the list.
 */
package com.drararel.www.module.homepage.ui.funs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.main.MainAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The news tab against the stand-in server: its categories as tabs, the articles of each tab,
 * load more, and an article opening in NewsDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Runs before every test, so each one opens the app against a freshly started server and a
     * prepared device.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
    }

    @After
    public void tearDown() {
        // Clears the io scheduler handler that two of the tests install, so later tests get real
        // io threads again; this runs before endTest.
        RxJavaPlugins.reset();
        AppTestSupport.endTest();
    }

    @Test
    public void newsTabShowsEachCategorysArticlesAndOpensOne() throws Exception {
        final MainAct main = openNewsTab();
        TabLayout tabs = main.findViewById(R.id.funsTabLayout);
        // The tab texts are joined by single spaces in tab order, so both the three category names
        // and their order are checked.
        assertEquals("推荐 娱乐 搞笑", String.join(" ", AppTestSupport.texts(tabs)));
        // The articles arrive after the tabs, so the test waits until the page whose id argument
        // is 1001 binds three titles.
        AppTestSupport.waitFor("the first tab's articles", 10000, () -> titles(list(main, "1001")).size() == 3);
        assertEquals("[城市里的第一场雪, 年轻人开始流行早睡, 周末去哪儿：城郊露营地推荐]", titles(list(main, "1001")).toString());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // Idling the main looper lets the click's pager change settle before the current item is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.funs_viewPager)).getCurrentItem());
        // list only finds pages that already have a view, so this wait also covers the pager
        // creating page 1013.
        AppTestSupport.waitFor("the third tab's articles", 10000, () -> titles(list(main, "1013")).size() == 3);
        RecyclerView funny = list(main, "1013");
        assertEquals("[十个让人笑出声的瞬间, 猫咪的迷惑行为大赏, 办公室里的冷笑话]", titles(funny).toString());

        // Adapter position 1 is the second article; its row is laid out because only three rows
        // exist.
        funny.findViewHolderForAdapterPosition(1).itemView.performClick();
        // launchNext builds the activity the click started, so the detail screen is the one the
        // row asked for.
        NewsDetailActivity detail = AppTestSupport.launchNext(NewsDetailActivity.class);
        assertEquals("猫咪的迷惑行为大赏", ((TextView) detail.findViewById(R.id.news_title)).getText().toString());
        // Only the path suffix is compared, because the host part depends on where the server
        // runs.
        String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/partner/baidu/news/article/60007.html"));
    }

    /**
     * On a screen short enough that a tab's three articles fill it, pulling up past the last one
     * loads more: the next page is asked 300 ms after the pull, it is empty past the end of the
     * category, and the tab keeps its articles once each. Network calls run on the calling thread
     * here, so the reply is in when the footer closes.
     */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void pullingUpPastTheLastArticleLoadsMoreAndKeepsTheArticles() throws Exception {
        // Installed before the activity is built, so the first page load also runs on the calling
        // thread; tearDown resets it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        final MainAct main = openNewsTab();
        AppTestSupport.waitFor("the first tab's articles", 10000, () -> titles(list(main, "1001")).size() == 3);
        RecyclerView list = list(main, "1001");
        // The Config qualifiers make the screen 200dp tall so three rows overflow it; if the rows
        // fit, an upward drag would not reach the footer.
        assertTrue("the rows fill the screen", list.canScrollVertically(1));
        // Scrolling to the third and last row puts the list at its end, so the upward drag pulls
        // the footer instead of scrolling the rows.
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // A negative direction drags upward. The state is Loading right afterwards because the
        // request waits out its delay.
        AppTestSupport.drag(refresh, -1);
        assertEquals(RefreshState.Loading, refresh.getState());
        // 700 ms covers the 300 ms delay before the request plus the footer's closing, after which
        // the state is None again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(RefreshState.None, refresh.getState());
        // The same three titles in the same order show that the empty next page added nothing and
        // repeated nothing.
        assertEquals("[城市里的第一场雪, 年轻人开始流行早睡, 周末去哪儿：城郊露营地推荐]", titles(list).toString());
    }

    /**
     * Pulling down asks for the next page in place of the shown one; past the end of the
     * category it is empty, and the cleared rows leave the screen (no stale row to tap).
     */
    @Test
    public void pullingDownToRefreshTakesTheClearedArticlesOffTheScreen() throws Exception {
        // As in the load-more test, io work runs inline, so the refresh reply is in before the 700
        // ms idle ends.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        final MainAct main = openNewsTab();
        AppTestSupport.waitFor("the first tab's articles", 10000, () -> titles(list(main, "1001")).size() == 3);
        RecyclerView list = list(main, "1001");
        // All three rows are laid out as children before the drag, so the later count of zero
        // children proves they were removed.
        assertEquals(3, list.getChildCount());
        // A positive direction drags downward, toward refresh.
        AppTestSupport.drag((SmartRefreshLayout) list.getParent(), +1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Both counts must be zero: an empty adapter that still had laid-out children would leave
        // stale rows on screen.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }

    /**
     * Builds MainAct through its whole lifecycle and clicks the news button. It then waits until
     * funsTabLayout exists and holds three tabs. The null check is needed because the layout is
     * absent until the news page is shown.
     */
    private static MainAct openNewsTab() throws Exception {
        final MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.rb_news).performClick();
        AppTestSupport.waitFor("the news categories", 10000, () -> main.findViewById(R.id.funsTabLayout) != null
                && ((TabLayout) main.findViewById(R.id.funsTabLayout)).getTabCount() == 3);
        return main;
    }

    /** The article list of the news tab page of the category. */
    private static RecyclerView list(MainAct main, String categoryId) {
        // Idling first finishes pending fragment transactions, so the child fragments read below
        // are current.
        shadowOf(Looper.getMainLooper()).idle();
        // The news fragment is looked up with its class name as the tag.
        FunsTabFrg news = (FunsTabFrg) main.getSupportFragmentManager().findFragmentByTag(FunsTabFrg.class.getName());
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            // Pages without a view are skipped, so asking for a category the pager hasn't built
            // ends in the AssertionError below.
            if (page.getView() != null && categoryId.equals(page.getArguments().getString("id"))) {
                return page.getView().findViewById(R.id.funsRecyclerView);
            }
        }
        throw new AssertionError("no page of category " + categoryId);
    }

    /** The title each row of the list shows, bound apart so that rows off the screen count too. */
    @SuppressWarnings("unchecked")
    private static List<String> titles(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound apart from the list, so positions not laid out on
            // screen are read too; three items give three titles whatever the screen height.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }
}
