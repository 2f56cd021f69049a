/*
 * Checks the update check on a second launch against the local test server. Each test makes a full
 * first start with UpdateApk's static fields cleared, then launches SplashAct again while
 * advancing the wall clock and the main looper together, so replies from the network thread land
 * during the splash. A POST to the server's release path sets the version it reports. endTest
 * restores the version under which no dialog is expected and drops any sticky UpdateBean, so one
 * test's release or pending update cannot reach the next.
 */
package com.drararel.www.module.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.utils.upscore.UpdateApk;
import com.zaldarel.ads.internal.bean.data.UpdateBean;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update check of a later start (SplashAct's UpdateApk.checkUpdate): a newer version on the
 * server shows MainAct's update dialog, whose update button downloads the apk and opens the
 * installer through BdjAdFileProvider; the same version shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void firstStart() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        CommonUtil.preferences.clear();
        // UpdateApk is one per process: a new process for this test's Application
        for (String name : new String[] {"instance", "spClient"}) {
            // Clears the private static fields by reflection; left set, they would hold the
            // objects built for the previous test's Application.
            Field field = UpdateApk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // After a whole first start, ShadowDialog.reset drops its dialogs, so getLatestDialog
        // later reports only the update dialog.
        AppTestSupport.firstStart();
        ShadowDialog.reset();
    }

    @After
    public void endTest() throws Exception {
        // Runs even when the test failed, so the next test always starts from the restored
        // version.
        release("8.2.9");
        // A sticky UpdateBean left on the default bus would reach any later subscriber, including
        // the next test's MainAct.
        EventBus.getDefault().removeStickyEvent(UpdateBean.class);
        AppTestSupport.endTest();
    }

    @Test
    public void aNewerVersionShowsTheDialogWhoseUpdateDownloadsAndInstalls() throws Exception {
        release("8.3.0");
        laterStart();
        // The answer arrives from another thread, so the dialog is polled for up to ten seconds
        // instead of appearing after one idle.
        AppTestSupport.waitFor("the update dialog", 10000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("8.3.0", ((TextView) dialog.findViewById(R.id.up_version_tv)).getText().toString());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.up_content_list)).getAdapter().getItemCount());

        dialog.findViewById(R.id.up_sure_miv).performClick();
        final Application app = RuntimeEnvironment.getApplication();
        // The download runs off the main thread; peeking does not consume the start, so the next
        // line can still take it.
        AppTestSupport.waitFor("the installer", 10000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The installer gets a content URI under the app's provider authority, not a file URI.
        assertEquals("com.drararel.www.provider", apk.getAuthority());
        // the apk the installer gets is the one the server serves
        File downloaded = new File(Environment.getExternalStorageDirectory(), "addownload/" + apk.getLastPathSegment());
        // The server's reply is read as a string and re-encoded in UTF-8 for the byte comparison
        // with the downloaded file.
        assertArrayEquals(AppTestSupport.serverGet("/download/app-latest.apk", null).getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        laterStart();
        // A real second gives the network thread time to answer, and idling runs whatever it
        // posted; an empty dialog record after that means none came.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * A later start from the launcher: the splash runs its 3 seconds on the wall clock too, so the
     * update check's answer lands during it as on a device, then the main screen opens.
     */
    private static ActivityController<MainAct> laterStart() throws Exception {
        Robolectric.buildActivity(SplashAct.class, launchIntent()).setup();
        // Thirty-five steps of 100 ms advance both clocks by 3.5 seconds, past the splash's three,
        // while the real sleeps let the server's reply arrive meanwhile.
        for (int i = 0; i < 35; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // MainAct is built from the intent the splash started, so the dialog it shows belongs to
        // this launch.
        return Robolectric.buildActivity(MainAct.class, AppTestSupport.nextStarted(MainAct.class)).setup();
    }

    /** The server's operator publishes the version: the update check answers it from now on. */
    private static void release(String version) throws Exception {
        // Any status other than 200 fails the caller, which in endTest fails the test that just
        // ran.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/standin/release/" + version).openConnection();
        connection.setRequestMethod("POST");
        assertTrue(connection.getResponseCode() == 200);
        connection.disconnect();
    }
}
