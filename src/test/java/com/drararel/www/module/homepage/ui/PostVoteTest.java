/*
 * Votes on the first two rows of the home feed and checks both the row's count text and the post's
 * counts on the server. The count on screen changes at the click itself, while the server's count
 * is polled, because the vote request finishes later. Starting counts are read from the server
 * before any tap, so the checks hold whatever the seed values are.
 */
package com.drararel.www.module.homepage.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.bean.PostItem;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.drararel.www.module.homepage.adapter.PostListAdapter;
import com.drararel.www.module.main.MainAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Voting on a feed row: the up-vote button changes the count on the row and the post's count on
 * the server, a second tap takes the vote back, and up-voting a down-voted post also takes the
 * down vote back.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVoteTest {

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
    public void upVotingARowCountsOnScreenAndOnTheServerAndASecondTapTakesItBack() throws Exception {
        RecyclerView feed = homeFeed();
        View row = feed.findViewHolderForAdapterPosition(0).itemView;
        final String postId = postAt(feed, 0);
        // The baseline comes from the server, and the row must show that same number before any
        // tap.
        final int up = serverCount(postId, "up");
        TextView count = row.findViewById(R.id.tv_item_post_like);
        assertEquals(String.valueOf(up), count.getText().toString());

        row.findViewById(R.id.rl_like).performClick();
        // Checked right after the click with no wait, so the row updates before any reply.
        assertEquals(String.valueOf(up + 1), count.getText().toString());
        AppTestSupport.waitFor("the server's count", 10000, () -> serverCount(postId, "up") == up + 1);

        row.findViewById(R.id.rl_like).performClick();
        assertEquals(String.valueOf(up), count.getText().toString());
        AppTestSupport.waitFor("the vote taken back", 10000, () -> serverCount(postId, "up") == up);
    }

    @Test
    public void upVotingADownVotedRowTakesTheDownVoteBack() throws Exception {
        RecyclerView feed = homeFeed();
        // Row 1 is a different post from the one the first test votes on.
        View row = feed.findViewHolderForAdapterPosition(1).itemView;
        final String postId = postAt(feed, 1);
        final int up = serverCount(postId, "up");
        final int down = serverCount(postId, "down");
        row.findViewById(R.id.rl_cai).performClick();
        AppTestSupport.waitFor("the down vote", 10000, () -> serverCount(postId, "down") == down + 1);

        row.findViewById(R.id.rl_like).performClick();
        // For example, with up 5 and down 2, the down vote makes down 3. The like then makes up 6
        // and brings down back to 2.
        assertEquals(String.valueOf(up + 1), ((TextView) row.findViewById(R.id.tv_item_post_like)).getText().toString());
        AppTestSupport.waitFor("the votes", 10000,
                () -> serverCount(postId, "up") == up + 1 && serverCount(postId, "down") == down);
        // the like taken back again leaves the post as it was
        row.findViewById(R.id.rl_like).performClick();
        AppTestSupport.waitFor("the vote taken back", 10000, () -> serverCount(postId, "up") == up);
    }

    /** The home tab's list, with its first page. */
    private static RecyclerView homeFeed() throws Exception {
        return AppTestSupport.homeFeed(Robolectric.buildActivity(MainAct.class).setup().get());
    }

    private static String postAt(RecyclerView feed, int position) {
        return ((PostItem) ((PostListAdapter) feed.getAdapter()).getData().get(position)).id;
    }

    private static int serverCount(String postId, String field) throws Exception {
        // Reads the named vote field of the server's post record as an int.
        return DetailTestSupport.serverPost(postId).get(field).getAsInt();
    }
}
