package com.drararel.www.module.homepage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.bean.Submenus;
import com.drararel.www.module.homepage.adapter.PostListAdapter;
import com.drararel.www.module.main.MainAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home feed against the stand-in server: the tabs come from the server's menu, the first tab
 * ("推荐", the feed of every post type) shows the first page of 25 posts, and dragging up at the
 * end loads the second page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
    }

    @Test
    public void homeTabShowsServerPostsAndLoadsTheNextPage() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        final View pager = main.findViewById(R.id.vp_home);
        AppTestSupport.waitFor("the first page", 10000, () -> pager.findViewById(R.id.rv_list) != null
                && ((RecyclerView) pager.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        final RecyclerView list = pager.findViewById(R.id.rv_list);
        assertEquals("推荐 视频 图片 笑话", String.join(" ", AppTestSupport.texts(main.findViewById(R.id.stl_home_tab))));
        List<PostItem> posts = posts(list);
        assertEquals(25, posts.size());
        assertEquals("20040", posts.get(0).id);
        assertEquals("段子手阿强", posts.get(1).u.name);
        assertTrue(AppTestSupport.texts(list).contains("上班路上看见一只猫在等红灯，比我还守规矩。（1）"));

        list.scrollToPosition(posts.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        dragUp((SmartRefreshLayout) pager.findViewById(R.id.srl_refresh));
        AppTestSupport.waitFor("the second page", 10000, () -> list.getAdapter().getItemCount() == 40);
        assertEquals("20001", posts(list).get(39).id);
    }

    @Test
    public void aFailedFirstLoadShowsTheEmptyView() throws Exception {
        Submenus unknown = new Submenus();
        unknown.name = "无";
        unknown.url = "http://s.app.example/v2/topic/list/999";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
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

    private static void dragUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y - 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
