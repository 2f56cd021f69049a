/*
 * Tests the recommended-attention screen. Opened from the head row's "more", it shows category
 * tags in row 0 and the chosen category's users below. Its follow button changes the server's
 * follows only when someone is signed in. A second test checks that the buttons reflect existing
 * follows, and that a follow the server refuses leaves the button as it was. rowTexts idles the
 * main looper and gathers every bound row's texts; most waits poll it. Teardown undoes the follow
 * of 1003 if user 1005 is still signed in.
 */
package com.drararel.www.module.attention.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.attention.AttentionSteps;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.my.ui.LoginAct;
import com.drararel.www.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Recommended attention, opened from the "more" of the attention tab's head row: the categories
 * as tags, the users of the chosen one, and the follow button that changes the server's state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAttentionActTest {
    /** 美食家大胃 (1005) follows nobody in the seed. */
    private static final String PHONE = "13800000005";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        AppTestSupport.signOut();
    }

    @After
    public void tearDown() throws Exception {
        // Only the first test's account, 1005, follows 1003 here, so the unfollow is sent only
        // when that user is still signed in.
        if ("1005".equals(CommonUtil.getLoginUserId())) {
            AppTestSupport.serverGet("/user/1003/unfollow/", AppTestSupport.sessionCookie());
        }
        AppTestSupport.signOut();
        AppTestSupport.endTest();
    }

    @Test
    public void moreOpensCategoriesWhoseUsersAreFollowedAfterSigningIn() throws Exception {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.rb_attention).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView tab = main.findViewById(R.id.fl_page).findViewById(R.id.rv_list);
        // Waits until row 0 is bound and its "more" view exists before tapping it.
        AppTestSupport.waitFor("the head row", 10000, () -> tab.findViewHolderForAdapterPosition(0) != null
                && tab.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_more) != null);
        tab.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_more).performClick();
        // launchNext builds the activity that the tap started.
        RecommendAttentionAct recommend = AppTestSupport.launchNext(RecommendAttentionAct.class);

        final RecyclerView list = (RecyclerView) recommend.findViewById(R.id.rv_list);
        // Three rows are the tag row plus the first category's two users.
        AppTestSupport.waitFor("the first category's users", 10000, () -> rowTexts(list).size() == 3);
        assertEquals("[搞笑, 萌宠, 旅行, 美食]", AppTestSupport.texts(tags(list)).toString());
        assertEquals("笑笑", rowTexts(list).get(1).get(0));
        assertEquals("段子手阿强", rowTexts(list).get(2).get(0));

        // tapping the tag 萌宠 shows its users in place of the first category's
        ((ViewGroup) tags(list)).getChildAt(1).performClick();
        // The wait keys on a name in row 1, because the row count stays at 3 when the category
        // changes.
        AppTestSupport.waitFor("the users of 萌宠", 10000, () -> rowTexts(list).get(1).contains("猫奴小林"));
        assertEquals("萌宠日记", rowTexts(list).get(2).get(0));
        assertEquals(3, rowTexts(list).size());

        // signed out, the follow button opens the login screen and stays as it was
        follow(list, 1).performClick();
        // The login screen the tap started is built and then used for the sign-in below, so this
        // same list is still there afterwards.
        LoginAct login = AppTestSupport.launchNext(LoginAct.class);
        assertEquals("关注", follow(list, 1).getText().toString());
        AttentionSteps.signIn(login, PHONE);

        follow(list, 1).performClick();
        // Signed in, the same button follows 1003: its text flips and the server adds 1003 to
        // 1005's follows. The second tap undoes both.
        AppTestSupport.waitFor("the followed button", 10000, () -> "已关注".equals(follow(list, 1).getText().toString()));
        assertTrue(AttentionSteps.follows("1005", "1003"));

        follow(list, 1).performClick();
        AppTestSupport.waitFor("the follow button", 10000, () -> "关注".equals(follow(list, 1).getText().toString()));
        assertFalse(AttentionSteps.follows("1005", "1003"));
    }

    @Test
    public void buttonsShowWhomTheUserFollowsAndARefusedFollowLeavesItsButton() throws Exception {
        // 笑笑 follows 段子手阿强, and the first category lists 笑笑 herself
        AttentionSteps.signIn(Robolectric.buildActivity(LoginAct.class).setup().get(), "13800000001");
        RecommendAttentionAct recommend = Robolectric.buildActivity(RecommendAttentionAct.class).setup().get();
        final RecyclerView list = (RecyclerView) recommend.findViewById(R.id.rv_list);
        AppTestSupport.waitFor("the first category's users", 10000, () -> rowTexts(list).size() == 3);
        // Row 1 is the signed-in user, 1001, shown with an unfollowed button; row 2 is someone
        // 1001 already follows.
        assertEquals("[笑笑, 1 粉丝, 关注]", rowTexts(list).get(1).toString());
        assertEquals("[段子手阿强, 2 粉丝, 已关注]", rowTexts(list).get(2).toString());

        follow(list, 1).performClick();
        // The refusal comes back as a toast. After it, the button text and the server state are
        // left as they were.
        AppTestSupport.waitFor("the refusal", 10000, () -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", follow(list, 1).getText().toString());
        assertFalse(AttentionSteps.follows("1001", "1001"));
    }

    private static View tags(RecyclerView list) {
        // Throws if row 0 is not bound, so it is only called after a wait has seen the rows.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tl_subscribe_list);
    }

    /** The follow button of the row at the position (the tag row is 0). */
    private static TextView follow(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_subscribe_follow);
    }

    /** The texts of each bound row, the tag row first. */
    private static List<List<String>> rowTexts(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Unbound rows give an empty list, so list indexes stay aligned with adapter
            // positions.
            rows.add(holder == null ? new ArrayList<String>() : AppTestSupport.texts(holder.itemView));
        }
        return rows;
    }
}
