/*
 * Drives the community tab in Robolectric against the server AppTestSupport starts before each
 * test. MainAct's plate list is polled with AppTestSupport.waitFor until its rows arrive; then a
 * row or banner is tapped and the screen that tap started is obtained through AppTestSupport.
 * CommunityDetailsAct is also built directly by openCommunity from a serialized CommunityItem
 * extra. Assertions read adapter data through the items and posts casts, and find the visible list
 * fragment with shownPage; the main looper is idled after clicks and scrolls so queued work runs
 * before views are queried.
 */
package com.drararel.www.module.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.BannerInfo;
import com.drararel.www.bean.CommunityItem;
import com.drararel.www.bean.PostItem;
import com.drararel.www.common.BDJWebViewAct;
import com.drararel.www.module.homepage.adapter.PostListAdapter;
import com.drararel.www.module.main.MainAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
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
 * The community tab against the stand-in server: the banners and the six communities, a tapped
 * community's own posts in its details screen, and loading more there.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Runs before each test case so each one begins with the server started and the device
     * prepared.
     */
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
    public void aCommunityFromTheTabShowsItsOwnPosts() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The click only queues the tab switch; idling the main looper runs it so rv_plate_list
        // can be found.
        main.findViewById(R.id.rb_community).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView plates = (RecyclerView) main.findViewById(R.id.rv_plate_list);
        // The wait ends only when there are seven rows and row 0 is the banner row, so the
        // assertions below see the complete list in its final order.
        AppTestSupport.waitFor("communities and banners", 10000, () -> plates.getAdapter().getItemCount() == 7
                && items(plates).get(0).isBanner);
        List<CommunityItem> items = items(plates);
        List<Integer> banners = new ArrayList<>();
        for (BannerInfo banner : items.get(0).bannerList) {
            banners.add(banner.id);
        }
        assertEquals("[501, 502, 503]", banners.toString());
        List<String> names = new ArrayList<>();
        for (CommunityItem item : items.subList(1, 7)) {
            names.add(item.theme_name);
        }
        assertEquals("[搞笑段子, 趣图, 动图, 视频, 萌宠, 美食]", names.toString());

        // Position 6 is the last community; scrolling and idling lay it out, otherwise
        // findViewHolderForAdapterPosition would return null.
        plates.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        plates.findViewHolderForAdapterPosition(6).itemView.performClick();
        CommunityDetailsAct details = AppTestSupport.launchNext(CommunityDetailsAct.class);
        assertEquals("美食", AppTestSupport.texts(details.findViewById(R.id.tv_header_name)).get(0));
        assertEquals("[最新, 精华, 最热]", AppTestSupport.texts(details.findViewById(R.id.tabLayout)).toString());
        // The first visible list page is taken, and its posts arrive asynchronously, hence the
        // wait on the adapter count.
        final View page = shownPage(details).getView();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the community's posts", 10000, () -> list.getAdapter().getItemCount() > 0);
        // the 13 posts of 美食, newest first
        assertEquals(13, posts(list).size());
        // Checking both ends pins the order: the first row holds the highest id and the thirteenth
        // the lowest.
        assertEquals("20037", posts(list).get(0).id);
        assertEquals("20001", posts(list).get(12).id);

        // loading more past the last post adds nothing and ends the loading
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        // drag with -1 pulls upward from the bottom of the refresh layout, the load-more gesture;
        // the state is checked as Loading right away, before any reply is handled.
        final SmartRefreshLayout refresh = (SmartRefreshLayout) page.findViewById(R.id.srl_refresh);
        AppTestSupport.drag(refresh, -1);
        assertEquals(RefreshState.Loading, refresh.getState());
        // Once the state is back at None the reply has been handled, so the unchanged count of 13
        // reflects the server's answer.
        AppTestSupport.waitFor("the next page", 10000, () -> refresh.getState() == RefreshState.None);
        assertEquals(13, posts(list).size());
    }

    @Test
    public void aBannerPageGoesBackThroughItsLinksBeforeItCloses() throws Exception {
        tapTheFirstBanner();
        BDJWebViewAct page = AppTestSupport.launchNext(BDJWebViewAct.class);
        WebView web = (WebView) page.findViewById(R.id.wv_web);
        // The first banner's link is what the WebView holds when the page opens.
        assertEquals("http://www.app.example/event/pets", web.getUrl());

        // the page, then a link in it; back shows the page again and the screen stays
        shadowOf(web).pushEntryToHistory("http://www.app.example/event/pets");
        shadowOf(web).pushEntryToHistory("http://www.app.example/event/jokes");
        // With an entry before the current one, back moves within the WebView; on the second press
        // none is left, so the activity finishes.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals("http://www.app.example/event/pets", web.getUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aBannerPageRunsAgainWhenItsScreenComesBack() throws Exception {
        tapTheFirstBanner();
        // A separate controller, built from the intent the banner tap started, lets the test drive
        // pause and resume itself; the WebView shadow records whether each step was passed on.
        ActivityController<BDJWebViewAct> screen = Robolectric.buildActivity(BDJWebViewAct.class,
                AppTestSupport.nextStarted(BDJWebViewAct.class)).setup();
        WebView web = (WebView) screen.get().findViewById(R.id.wv_web);
        screen.pause();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        screen.resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
    }

    @Test
    public void aCommunityTheServerDoesNotKnowShowsTheLoadFailure() throws Exception {
        // Theme id 999 is one the server has no posts for, so the list load fails.
        CommunityDetailsAct details = openCommunity(999, "已关闭").get();
        final View page = shownPage(details).getView();
        final SmartRefreshLayout refresh = (SmartRefreshLayout) page.findViewById(R.id.srl_refresh);
        // Both conditions must hold, so the assertions run after the failure has been fully
        // handled, not only after the toast appeared.
        AppTestSupport.waitFor("the failed load", 10000, () -> ShadowToast.getTextOfLatestToast() != null
                && refresh.getState() == RefreshState.None);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void aCommunityScreenTheSystemRecreatesStillLoadsItsPosts() throws Exception {
        // recreate() destroys the activity and builds a new instance from saved state; the new
        // list page must still load the 13 posts.
        ActivityController<CommunityDetailsAct> controller = openCommunity(106, "美食");
        controller.recreate();
        // controller.get() is read after recreate, so the lookup goes to the new activity rather
        // than the destroyed one.
        final RecyclerView list = (RecyclerView) shownPage(controller.get()).getView().findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the community's posts", 10000, () -> list.getAdapter().getItemCount() > 0);
        assertEquals(13, posts(list).size());
    }

    /** The details screen of a community, opened as the community tab opens it. */
    private static ActivityController<CommunityDetailsAct> openCommunity(int themeId, String name) {
        // Only theme_id and theme_name are filled; the item travels as a Serializable under
        // "community_item", and setup() takes the activity through create, start and resume.
        CommunityItem community = new CommunityItem();
        community.theme_id = themeId;
        community.theme_name = name;
        Bundle extras = new Bundle();
        extras.putSerializable("community_item", community);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityDetailsAct.class).putExtras(extras);
        return Robolectric.buildActivity(CommunityDetailsAct.class, intent).setup();
    }

    /** Opens the community tab and taps its first banner. */
    private static void tapTheFirstBanner() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.rb_community).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView plates = (RecyclerView) main.findViewById(R.id.rv_plate_list);
        AppTestSupport.waitFor("the banners", 10000, () -> plates.getAdapter().getItemCount() == 7
                && items(plates).get(0).isBanner);
        // The banner row is always adapter position 0; its b_banner widget's first child takes the
        // click.
        ViewGroup banner = plates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.b_banner);
        banner.getChildAt(0).performClick();
    }

    @SuppressWarnings("unchecked")
    private static List<CommunityItem> items(RecyclerView list) {
        // The cast to CommunityAdapter throws ClassCastException if the list holds another
        // adapter; the element cast is unchecked.
        return (List<CommunityItem>) ((CommunityAdapter) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<PostItem> posts(RecyclerView list) {
        // Same pattern for post lists, which use PostListAdapter.
        return (List<PostItem>) ((PostListAdapter) list.getAdapter()).getData();
    }

    /** The list page of the selected tab. */
    private static Fragment shownPage(FragmentActivity details) {
        // Fragments of other types, and list pages whose user-visible hint is off, are skipped;
        // the first match is returned.
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityDetailsListFrg && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        // No visible list page at all fails the calling test with this message.
        throw new AssertionError("no list page shown");
    }
}
