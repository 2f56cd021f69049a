/*
 * Exercises the home feed in MainAct. The tabs come first from a menu cached in Realm, then from
 * the server, whose menu replaces the cache. The first tab's list loads pages into a
 * PostListAdapter, and drags on its SmartRefreshLayout drive load-more and reload. A third test
 * hosts PostListFrg on its own in a bare FragmentActivity to reach the empty view shown after a
 * failed load.
 */
package com.drararel.www.module.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.MenuData_rm;
import com.drararel.www.bean.Menu_rm;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.Submenus;
import com.drararel.www.bean.Submenus_rm;
import com.drararel.www.data.RealmUtil;
import com.drararel.www.module.homepage.adapter.PostListAdapter;
import com.drararel.www.module.main.MainAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home feed against the stand-in server: the tabs come from the server's menu, the first tab
 * ("推荐", the feed of every post type) shows the first page of 25 posts, dragging up at the end
 * loads the second page, and pulling down at the top reloads the first.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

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
    public void homeTabShowsServerPostsAndLoadsTheNextPage() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        final View pager = main.findViewById(R.id.vp_home);
        // homeFeed hands back the first tab's list once its first page has arrived, so the counts
        // below are read at once.
        final RecyclerView list = AppTestSupport.homeFeed(main);
        assertEquals("推荐 视频 图片 笑话", String.join(" ", AppTestSupport.texts(main.findViewById(R.id.stl_home_tab))));
        List<PostItem> posts = posts(list);
        assertEquals(25, posts.size());
        assertEquals("20040", posts.get(0).id);
        assertEquals("段子手阿强", posts.get(1).u.name);
        assertTrue(AppTestSupport.texts(list).contains("上班路上看见一只猫在等红灯，比我还守规矩。（1）"));
        // Scrolling to row 3 lays it out so its view holder exists and can be read.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        // the video row of the fourth post shows its play count
        assertTrue(AppTestSupport.texts(list.findViewHolderForAdapterPosition(3).itemView).contains("1003次播放"));

        // Index 24 (25 items minus 1) is the end of the first page, where the upward drag starts a
        // load-more.
        list.scrollToPosition(posts.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.drag((SmartRefreshLayout) pager.findViewById(R.id.srl_refresh), -1);
        // 25 rows on the first page plus 15 on the second make 40. The last row, index 39, holds
        // the lowest id.
        AppTestSupport.waitFor("the second page", 10000, () -> list.getAdapter().getItemCount() == 40);
        assertEquals("20001", posts(list).get(39).id);

        // pulling down at the top reloads the first page in place of both
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag of +1 (down) at the top reloads. The count returning to 25 rather than 65 shows
        // that the first page replaces both pages.
        AppTestSupport.drag((SmartRefreshLayout) pager.findViewById(R.id.srl_refresh), +1);
        AppTestSupport.waitFor("the reload", 10000, () -> list.getAdapter().getItemCount() == 25);
        assertEquals("20040", posts(list).get(0).id);
    }

    @Test
    public void theCachedMenuShowsFirstAndTheServersMenuReplacesItsCache() throws Exception {
        // Builds a cached menu with one tab and saves it before MainAct exists, so the tab strip
        // can only have been filled from Realm.
        Submenus_rm old = new Submenus_rm();
        old.name = "旧";
        old.url = "http://s.app.example/v2/topic/list/29";
        Menu_rm menu = new Menu_rm();
        menu.submenus = new RealmList<>();
        menu.submenus.add(old);
        MenuData_rm cached = new MenuData_rm();
        cached.menuKey = "appbar";
        cached.menus = new RealmList<>();
        cached.menus.add(menu);
        RealmUtil.saveModel(cached);

        // Running only create() lets the cached tab be checked before the later lifecycle steps.
        // After those steps the server's four tabs arrive.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).create();
        final View tabs = controller.get().findViewById(R.id.stl_home_tab);
        assertEquals("[旧]", AppTestSupport.texts(tabs).toString());
        controller.start().resume().visible();
        AppTestSupport.waitFor("the server's menu", 10000, () -> AppTestSupport.texts(tabs).size() == 4);

        Realm realm = RealmUtil.getRealm();
        // The record under menuKey "appbar" now holds the server's menu: the fourth submenu of its
        // first menu is 笑话, the last tab. getRealm opens an instance, which is closed after the
        // read.
        MenuData_rm saved = RealmUtil.queryByField(realm, MenuData_rm.class, "menuKey", "appbar").get(0);
        assertEquals("笑话", saved.menus.get(0).submenus.get(3).name);
        realm.close();
    }

    @Test
    public void aFailedFirstLoadShowsTheEmptyView() throws Exception {
        // The submenu points at a topic the server has no posts for, so the fragment's first load
        // fails.
        Submenus unknown = new Submenus();
        unknown.name = "无";
        unknown.url = "http://s.app.example/v2/topic/list/999";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookups right
        // after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PostListFrg.newInstance(unknown)).commitNow();
        final View empty = host.findViewById(R.id.rl_empty_layout);
        AppTestSupport.waitFor("the empty view", 10000, () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    private static List<PostItem> posts(RecyclerView list) {
        return (List<PostItem>) ((PostListAdapter) list.getAdapter()).getData();
    }
}
