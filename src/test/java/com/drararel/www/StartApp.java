/*
 * Drives one full cold start under Robolectric with native graphics, so the decor view can be
 * drawn into a real bitmap. The steps must run in this order: each screen is reached only after
 * the one before it has handed over, and the output reflects whatever the main screen holds when
 * the wait ends.
 */
package com.drararel.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README), not a test: starts the stand-in server, starts the app from the
 * manifest's launcher activity as a first start, agrees to the privacy dialog, lets the splash
 * run its course to the main screen, then prints the activity and the texts on screen and saves
 * a screenshot to target/start-screen.png. Surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.prepareDevice();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up through the package manager rather than named, so the run
        // follows whatever activity the manifest declares as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the launcher through create, start and resume, which shows the privacy
        // dialog if the app opens one.
        Robolectric.buildActivity(launcher, launch).setup();

        Dialog privacy = ShadowDialog.getLatestDialog();
        // A missing or hidden dialog is skipped rather than failing the run.
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.dialog_agree_btn).performClick();
        }
        // Advancing the paused main looper by four seconds of fake time lets the splash's posted
        // delays fire. The main activity is then built from the next started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Activity main = AppTestSupport.launchNext(com.drararel.www.module.main.MainAct.class);
        final View screen = main.getWindow().getDecorView();
        try {
            // More than 12 texts on screen is taken as a loaded feed. A timeout is only printed,
            // so the run still lists and saves what the screen shows.
            AppTestSupport.waitFor("the home feed", 15000, () -> AppTestSupport.texts(screen).size() > 12);
        } catch (AssertionError e) {
            System.out.println("(the feed did not load: " + e.getMessage() + ")");
        }

        System.out.println("Activity: " + main.getClass().getName());
        for (String text : AppTestSupport.texts(screen)) {
            System.out.println("  " + text);
        }
        File shot = new File("target", "start-screen.png");
        // The bitmap takes the laid-out size of the decor view. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }
}
