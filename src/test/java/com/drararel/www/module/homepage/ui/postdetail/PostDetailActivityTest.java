/*
 * Checks PostDetailActivity, opened either from a home feed row's text or by an intent with a
 * postId extra. The first test reads every row through DetailTestSupport.rows: the post first,
 * then the hot comments, then the normal list. The second test seeds 21 comments and builds the
 * expected newest-first texts from the server's own list. It then drags up at the end to load the
 * second page, and drags once more to show that no load starts after the last page.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.drararel.www.module.main.MainAct;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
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
 * The post detail screen (PostDetailActivity, which PostUtil opens): a feed row's text opens it
 * with the post and its comments from the server, hot ones first; dragging up at the end of the
 * comments loads the next page, and the last page ends the loading.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        // Every test starts signed out, so a user signed in by an earlier test doesn't change the
        // rows read here.
        AppTestSupport.forgetUser();
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void aFeedRowsTextOpensThePostWithItsHotThenNormalComments() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The first home feed row's text opens the detail screen for that row's post.
        View row = AppTestSupport.homeFeed(main).findViewHolderForAdapterPosition(0).itemView;
        DetailTestSupport.tapUntil("the detail screen", row.findViewById(R.id.tv_content), DetailTestSupport::started);

        PostDetailActivity detail = AppTestSupport.launchNext(PostDetailActivity.class);
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_list);
        // Six items: the post, two hot comments, and three normal comments.
        AppTestSupport.waitFor("the comments", 10000, () -> list.getAdapter().getItemCount() == 6);
        List<List<String>> rows = DetailTestSupport.rows(list);
        // Row 0 is the post: its author, the follow button's text, and its content.
        assertEquals(Arrays.asList("笑笑", "关注", "上班路上看见一只猫在等红灯，比我还守规矩。（1）"), rows.get(0));
        // the two hot comments (top), marked hot, then the normal list newest first
        List<String> hot = Arrays.asList("段子手阿强", "25", "猫：我只是在等外卖。", "查看全部3条评论");
        List<String> second = Arrays.asList("猫奴小林", "12", "这只猫比我有素质。");
        // The normal list repeats the hot comments newest first, so second and hot appear again at
        // positions 4 and 5 in reverse order.
        assertEquals(Arrays.asList(hot, second, Arrays.asList("旅行的鱼", "2", "它在等绿灯还是在等你？"), second, hot),
                rows.subList(1, 6));
        // Only the first two comment rows show the hot icon; the third row is the first of the
        // normal list.
        assertEquals(Arrays.asList(true, true, false), Arrays.asList(hotMark(list, 1), hotMark(list, 2), hotMark(list, 3)));
    }

    @Test
    public void draggingUpAppendsTheNextCommentPageAndTheLastPageEndsLoading() throws Exception {
        // Twenty-one comments overflow a first page of 20 by one, so exactly one more comment
        // arrives on the second page.
        DetailTestSupport.seedComments("20030", 21);
        List<String> expected = new ArrayList<>();
        for (JsonObject comment : DetailTestSupport.serverComments("20030")) {
            if ("0".equals(comment.get("precid").getAsString())) {
                // Only top-level comments (precid 0) are shown as rows. Adding each one at the
                // front turns the server's oldest-first order into the screen's newest-first
                // order.
                expected.add(0, comment.get("content").getAsString());
            }
        }
        // opened by id, as PostUtil.openPostById does for messages and links
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("postId", "20030");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_list);
        final View refresh = detail.findViewById(R.id.srl_refresh);
        // Twenty-one items: the post row plus a first page of 20 comments.
        AppTestSupport.waitFor("the first page", 10000, () -> list.getAdapter().getItemCount() == 21);
        assertEquals(expected.subList(0, 20), contents(list));

        DetailTestSupport.dragUpAtEnd(list, refresh);
        // expected.size() + 1 counts every top-level comment plus the post row.
        AppTestSupport.waitFor("the second page", 10000, () -> list.getAdapter().getItemCount() == expected.size() + 1);
        assertEquals(expected, contents(list));

        // past the last page a drag starts no load
        DetailTestSupport.dragUpAtEnd(list, refresh);
        // No load starts, so the state is still None right after the drag and the item count is
        // unchanged.
        assertEquals(RefreshState.None, ((SmartRefreshLayout) refresh).getState());
        assertEquals(expected.size() + 1, list.getAdapter().getItemCount());
    }

    private static boolean hotMark(RecyclerView list, int position) {
        // Scrolling and idling lay the row out first, because findViewHolderForAdapterPosition
        // returns null for rows not on screen.
        list.scrollToPosition(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.iv_post_comment_hot_code).getVisibility() == View.VISIBLE;
    }

    /** The comment texts of the rows below the post. */
    private static List<String> contents(RecyclerView list) {
        List<String> out = new ArrayList<>();
        List<List<String>> rows = DetailTestSupport.rows(list);
        // Row 0 is the post and is skipped. In each comment row, index 2 is the text, after the
        // name and the like count.
        for (List<String> row : rows.subList(1, rows.size())) {
            out.add(row.get(2));
        }
        return out;
    }
}
