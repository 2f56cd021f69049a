/*
 * Tests the barrage video screen in three ways. Started with a parsed post, it loads a recommended
 * list. Started with a bare video address, it sends a typed danmaku under the signed-in user's
 * uid. A danmaku tapped on screen is counted as one like once the screen pauses. Results are read
 * from the activity's fields or from the server's JSON state, polling with waitFor until the
 * asynchronous outcome appears. Setup and teardown both sign out, so no session carries from one
 * test to the next.
 */
package com.drararel.www.activity.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.activity.video.barrage.DanmakuView;
import com.drararel.www.bean.ListItemObject;
import com.drararel.www.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.Duration;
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
import org.robolectric.annotation.GraphicsMode;

/**
 * The barrage video screen: a post's video (as the recommendation page starts it) gets the
 * server's recommended videos; a danmaku typed over a video played by its address reaches the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class BarrageFullScreenVideoActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        AppTestSupport.signOut();
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
        AppTestSupport.endTest();
    }

    @Test
    public void aPostsVideoGetsTheRecommendedVideos() throws Exception {
        // The post is fetched and parsed the way the app does, and only the first parsed item is
        // passed as the video extra.
        ListItemObject video = JsonUtils.parseTagsDetail(
                AppTestSupport.serverGet("/api/api_open.php?c=data&a=detail&id=50013", null)).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarrageFullScreenVideoActivity.class)
                .putExtra(BarrageFullScreenVideoActivity.EXTRA_VIDEO_DATA, video);
        final BarrageFullScreenVideoActivity activity = Robolectric
                .buildActivity(BarrageFullScreenVideoActivity.class, intent).setup().get();

        // recommendList stays null until the recommendation reply has been handled, so non-null is
        // the signal to read it.
        AppTestSupport.waitFor("the recommended videos", 10000, () -> activity.recommendList != null);
        List<String> ids = new ArrayList<String>();
        for (ListItemObject item : activity.recommendList) {
            ids.add(item.getWid() + " " + item.getVideouri());
        }
        // The whole list is compared as one string, so both order and contents count: the started
        // video 50013 first, then 50012.
        assertEquals("[50013 http://video.app.example/legacy/video/50013.mp4, "
                + "50012 http://video.app.example/legacy/video/50012.mp4]", ids.toString());
    }

    @Test
    public void aDanmakuOverAVideoPlayedByItsAddressReachesTheServer() throws Exception {
        // signInWithCode returns the new session's uid, which must equal the uid the server stored
        // with the danmaku.
        final String uid = AppTestSupport.signInWithCode("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarrageFullScreenVideoActivity.class)
                .putExtra("url", "http://video.app.example/legacy/video/50012.mp4");
        BarrageFullScreenVideoActivity activity = Robolectric
                .buildActivity(BarrageFullScreenVideoActivity.class, intent).setup().get();

        activity.barrageEditText.setText("前方高能");
        // The send button posts the text in barrageEditText as the signed-in user.
        activity.findViewById(R.id.write_barrage_send).performClick();

        // A one-element array lets the lambda hand the found uid out, because locals captured by a
        // lambda must be effectively final.
        final String[] sent = new String[1];
        AppTestSupport.waitFor("the danmaku on the server", 10000, () -> {
            JsonArray danmaku = AppTestSupport.serverState().getAsJsonObject("legacy").getAsJsonArray("danmaku");
            // Before any danmaku is sent the array may be absent, so a null array is read as empty
            // and the wait keeps polling.
            for (JsonElement one : danmaku == null ? new JsonArray() : danmaku) {
                if ("前方高能".equals(one.getAsJsonObject().get("content").getAsString())) {
                    sent[0] = one.getAsJsonObject().get("uid").getAsString();
                }
            }
            return sent[0] != null;
        });
        assertEquals(uid, sent[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so a tap can hit a danmaku
    public void aTappedDanmakuCountsOneMoreLikeOnTheServerWhenTheScreenPauses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarrageFullScreenVideoActivity.class)
                .putExtra("url", "http://video.app.example/legacy/video/50012.mp4");
        ActivityController<BarrageFullScreenVideoActivity> controller = Robolectric
                .buildActivity(BarrageFullScreenVideoActivity.class, intent).setup();
        // the first danmaku of res/raw/comment.xml (id 1) comes in at 1 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // barrageView is read after the 1500 ms idle, so the first danmaku has already been added
        // to it.
        DanmakuView barrages = controller.get().barrageView;
        // Drawing once onto an offscreen bitmap lays out the danmaku text, so touches have
        // positions to hit.
        barrages.draw(new Canvas(Bitmap.createBitmap(barrages.getWidth(), barrages.getHeight(), Bitmap.Config.ARGB_8888)));
        // Taps go along y = 5, every 4 pixels from the left edge, until the activity records a
        // liked id. The loop also ends at the view's width, so a miss leaves no like and the
        // server wait below times out.
        for (int x = 0; x < barrages.getWidth() && controller.get().likedDanmakuIds.isEmpty(); x += 4) {
            long now = SystemClock.uptimeMillis();
            barrages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        }
        // Pausing is the step the test expects to send the collected likes. The wait then requires
        // the first danmaku on the server to reach exactly 1 like.
        controller.pause();
        AppTestSupport.waitFor("the like on the server", 10000, () -> AppTestSupport.serverState()
                .getAsJsonObject("legacy").getAsJsonArray("danmaku").get(0).getAsJsonObject().get("like").getAsInt() == 1);
    }
}
