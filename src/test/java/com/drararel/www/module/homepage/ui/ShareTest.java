/*
 * Signs the tester in and then out, opens a feed row's share panel, taps its download item, and
 * checks the files written to shared storage. The image's path is cut from the success toast,
 * while the video is looked for at a path built from the post id. Only the first bytes of each
 * file are compared.
 */
package com.drararel.www.module.homepage.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.module.homepage.DetailTestSupport;
import com.drararel.www.module.main.MainAct;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The share button of a feed row opens the share panel, signed in or not; the panel's download
 * saves the post's image or video, as the stand-in server serves it, under DCIM/drararel.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        // a device whose shared storage is there (Robolectric's starts without it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void signedOutThePanelOpensAndItsDownloadSavesTheImageAndTheVideo() throws Exception {
        // signed in, then out as the settings screen does
        DetailTestSupport.signInAsTester();
        AppTestSupport.signOut();
        RecyclerView feed = AppTestSupport.homeFeed(Robolectric.buildActivity(MainAct.class).setup().get());

        // the second post of the feed (20039) is an image, saved as the served PNG
        download(feed, 1);
        // The toast has a custom view, so the wait also requires that view. Its first text is the
        // prefix followed by the saved file's path, which is cut out below.
        AppTestSupport.waitFor("the saved image", 10000, () -> ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() != null && toast().startsWith("图片已保存到"));
        // The first eight bytes the saved image must start with.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
        assertArrayEquals(png, head(new File(toast().substring("图片已保存到".length())), 8));

        // the fourth (20037) is a video, saved as an MP4 file
        download(feed, 3);
        // The video's success is looked for in the latest dialog's texts rather than in a toast.
        AppTestSupport.waitFor("the saved video", 10000, () -> AppTestSupport.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("视频保存成功"));
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/drararel/20037.mp4");
        // Bytes 4 to 7 of the file, read as ASCII, must spell ftyp.
        assertEquals("ftyp", new String(Arrays.copyOfRange(head(video, 8), 4, 8), "US-ASCII"));
    }

    /** Taps the row's share button, then the download item of the panel that opens. */
    private static void download(RecyclerView feed, int row) throws Exception {
        // Scrolling lays the row out so its share button can be found.
        feed.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.tap(feed.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_share));
        // The latest dialog is taken to be the panel that the tap just opened.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("the share panel shows", panel != null && panel.isShowing());
        ViewGroup items = panel.findViewById(R.id.ll_container2);
        // The download item is found by its label rather than its position, and its icon is what
        // gets tapped.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if ("下载".equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                AppTestSupport.tap(item.findViewById(R.id.iv_icon));
                return;
            }
        }
        throw new AssertionError("no download in the panel");
    }

    private static String toast() {
        return AppTestSupport.texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    private static byte[] head(File file, int length) throws Exception {
        // Reads the whole file. Arrays.copyOf pads a shorter file with zero bytes, so a short file
        // fails the comparison instead of throwing.
        return Arrays.copyOf(Files.readAllBytes(file.toPath()), length);
    }
}
