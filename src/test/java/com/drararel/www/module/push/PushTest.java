/*
 * Drives a push notification click under Robolectric. Each test starts the local server and runs a
 * first start. The test sends the push receiver's feedback broadcast, which names a post id. It
 * runs the main looper and checks that the splash hands over to that post's detail. It then checks
 * that a later launcher start goes to the main screen instead. PushUtil.lastPostId is static, so
 * the teardown resets it.
 */
package com.drararel.www.module.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.drararel.www.module.homepage.ui.postdetail.PostDetailActivity;
import com.drararel.www.module.main.MainAct;
import com.drararel.www.module.main.SplashAct;
import com.drararel.www.utils.CommonUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.time.Duration;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clicked push notification (the XG receiver PushReceiver) starts the app, which opens the post it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void firstStart() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        // Empties the saved preferences before firstStart, so this start sees no values left by an
        // earlier test.
        CommonUtil.preferences.clear();
        AppTestSupport.firstStart();
    }

    @After
    public void endTest() {
        // lastPostId is static, so a post id set during this test would otherwise carry into the
        // next one.
        PushUtil.lastPostId = null;
        AppTestSupport.endTest();
    }

    @Test
    public void aClickedPushForAPostOpensThatPost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the app's fast-tap guard drops an open within 600 ms of the last tap
        Thread.sleep(600);
        // setPackage limits delivery to this app's own receivers; the custom content names post
        // 20030, the same id looked up on the server below.
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"x\":{\"jie\":{\"id\":\"20030\",\"type\":\"29\",\"jokeType\":\"1\"}}}"));
        // Runs the queued broadcast and whatever its receiver posts to the main looper, so that
        // the splash it starts is there for launchNext.
        shadowOf(Looper.getMainLooper()).idle();

        SplashAct splash = AppTestSupport.launchNext(SplashAct.class);
        assertTrue(splash.isFinishing());
        PostDetailActivity detail = AppTestSupport.launchNext(PostDetailActivity.class);
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_list);
        // The post arrives from the server asynchronously, so the first row is polled for up to
        // 10000 ms instead of being asserted at once.
        AppTestSupport.waitFor("the post", 10000, () -> list.getAdapter().getItemCount() > 0);
        assertTrue(AppTestSupport.texts(list.getChildAt(0))
                .contains(DetailTestSupport.serverPost("20030").get("text").getAsString()));

        // a plain start afterwards goes on to the main screen, not to that post again
        Robolectric.buildActivity(SplashAct.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        // idleFor moves the paused main looper's clock 4 seconds forward, so delayed work posted
        // by the splash runs before the next started activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppTestSupport.nextStarted(MainAct.class);
    }
}
