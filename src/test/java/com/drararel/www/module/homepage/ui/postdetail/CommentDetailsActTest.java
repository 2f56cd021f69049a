/*
 * Checks CommentDetailsAct, the thread screen for a single comment. It is reached either by
 * tapping a comment row in PostDetailActivity or by an intent carrying the postId, precid and
 * is_from_post_detail_page extras. Each test waits for the server's answer. It then reads the rows
 * through DetailTestSupport.rows, or the server's recorded reports through serverState. The report
 * test counts the reports before and after its tap, so reports left by earlier actions don't
 * affect the result.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.google.gson.JsonArray;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A comment's thread (CommentDetailsAct): a comment row of the post detail screen opens it with
 * the comment and every reply from the server; a comment the server doesn't know shows the empty
 * layout; a reply's menu reports that reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsActTest {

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
    public void aCommentRowOpensItsThreadWithEveryReply() throws Exception {
        // The detail screen is opened for post 20040. Adapter position 0 holds the post, so the
        // first comment sits at position 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("postId", "20040");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the comments", 10000, () -> comments.getAdapter().getItemCount() > 1);
        View first = comments.findViewHolderForAdapterPosition(1).itemView;
        // The tap repeats until an activity has been started; launchNext then builds that activity
        // from the intent it was given.
        DetailTestSupport.tapUntil("the thread", first, DetailTestSupport::started);

        CommentDetailsAct thread = AppTestSupport.launchNext(CommentDetailsAct.class);
        final RecyclerView list = (RecyclerView) thread.findViewById(R.id.rlv);
        // Four rows: the comment itself and then its three replies, each read as its texts in view
        // order.
        AppTestSupport.waitFor("the replies", 10000, () -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList(
                Arrays.asList("段子手阿强", "25", "1", "猫：我只是在等外卖。"),
                Arrays.asList("猫奴小林", "3", "0", "外卖也得等绿灯。"),
                Arrays.asList("笑笑", "1", "0", "回复 猫奴小林：哈哈哈，说得对。"),
                Arrays.asList("美食家大胃", "0", "0", "猫：别拍了，我害羞。")), DetailTestSupport.rows(list));
    }

    @Test
    public void aCommentTheServerDoesNotKnowShowsTheEmptyLayout() throws Exception {
        // as PostUtil.openCommentDetailDefault builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailsAct.class)
                .putExtra("postId", "20040").putExtra("precid", "39999").putExtra("is_from_post_detail_page", true);
        CommentDetailsAct thread = Robolectric.buildActivity(CommentDetailsAct.class, intent).setup().get();
        final View empty = thread.findViewById(R.id.rl_empty_layout);
        // The wait is on the empty layout rather than on the list, because an empty adapter is
        // also the state before the reply arrives.
        AppTestSupport.waitFor("the empty layout", 10000, () -> empty.getVisibility() == View.VISIBLE);
        // The adapter stays empty, so no row sits behind the empty layout.
        assertEquals(0, ((RecyclerView) thread.findViewById(R.id.rlv)).getAdapter().getItemCount());
    }

    @Test
    public void reportingAReplyReportsThatReplyNotTheComment() throws Exception {
        // Signed in first, because the report is recorded with the signed-in user.
        DetailTestSupport.signInAsTester();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailsAct.class)
                .putExtra("postId", "20040").putExtra("precid", "30001").putExtra("is_from_post_detail_page", true);
        // The intent names comment 30001 of post 20040, whose thread holds four rows.
        CommentDetailsAct thread = Robolectric.buildActivity(CommentDetailsAct.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) thread.findViewById(R.id.rlv);
        AppTestSupport.waitFor("the replies", 10000, () -> list.getAdapter().getItemCount() == 4);
        // row 1 is 猫奴小林's reply 30004 to the comment 30001
        AppTestSupport.tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_text_layout));
        // The count is taken before the menu tap, so the wait below ends only when a new report is
        // recorded.
        final int before = reports().size();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        AppTestSupport.waitFor("the report", 10000, () -> reports().size() > before);
        // The newest report's id must be the reply's 30004, not the comment's 30001.
        assertEquals("30004", reports().get(reports().size() - 1).getAsJsonObject().get("id").getAsString());
    }

    /**
     * The server state has no reports array until the first report is made, so null becomes an
     * empty array and size() starts at 0.
     */
    private static JsonArray reports() throws Exception {
        JsonArray reports = AppTestSupport.serverState().getAsJsonArray("reports");
        return reports == null ? new JsonArray() : reports;
    }
}
