/*
 * Checks that the offline-reading screen, on a first start, downloads its posts and shows them in
 * both tabs. The download service is bound by hand to a real service instance. The screen is built
 * inside a block holding NetWorkUtil's class lock, so the download cannot get past that lock until
 * setup has finished. The test then polls the head toast until it reports the total, and checks
 * the downloaded flag and the rows of each tab. Setup starts the server and prepares the device
 * before each test, and teardown ends it.
 */
package com.drararel.www.activity.offlinedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.util.NetWorkUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Offline reading: on a first start the screen downloads the posts of both tabs through
 * OffLineDownloadService and shows them without asking the server again.
 */
@RunWith(RobolectricTestRunner.class)
public class OffLineReadFragmentActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
    }

    @After
    public void tearDown() {
        AppTestSupport.endTest();
    }

    @Test
    public void aFirstStartDownloadsThePostsThatTheTabsShow() throws Exception {
        // what Android does on bindService: the service is created and its binder handed over
        Intent service = new Intent(RuntimeEnvironment.getApplication(), OffLineDownloadService.class);
        // Robolectric does not create services on bindService by itself. Registering the binder
        // returned by setupService for this intent makes the screen's bindService connect to that
        // service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(RuntimeEnvironment.getApplication(), OffLineDownloadService.class),
                Robolectric.setupService(OffLineDownloadService.class).onBind(service));
        // Declared outside the synchronized block so the built activity can still be used after
        // the lock is released.
        final OffLineReadFragmentActivity activity;
        // the download waits at NetWorkUtil.getInstance (synchronized) until the screen has made both
        // tabs, as it does over a real network
        synchronized (NetWorkUtil.class) {
            activity = Robolectric.buildActivity(OffLineReadFragmentActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OffLineReadFragmentActivity.class)).setup().get();
        }

        final TextView headToast = activity.findViewById(R.id.headToast);
        // The expected toast reports 6 posts, which the asserts below account for as 3 rows in
        // each of the two tabs. The wait fails after 10000 ms if that text never appears.
        AppTestSupport.waitFor("the end of the download", 10000,
                () -> headToast.getText().toString().equals("离线下载完成，共6条"));
        assertTrue(OffLineDownloadHelper.isDownloaded());
        // getCurrentView is the list of the selected tab, which is the first tab right after
        // setup.
        List<String> hot = AppTestSupport.texts(activity.getCurrentView());
        assertTrue(hot.toString(), hot.contains("这只猫的表情和周一早上的我一模一样。"));
        assertEquals(3, ((ListView) activity.getCurrentView()).getAdapter().getCount());

        // a tap on 最新 shows what was downloaded for that tab
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1).performClick();
        // Idling runs the main-thread work posted by the tab switch before the new list's count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ListView) activity.getCurrentView()).getAdapter().getCount());
    }
}
