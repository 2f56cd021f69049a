/*
 * Drives SplashAct under Robolectric from a prepared device with cleared preferences, then answers
 * the privacy dialog it shows and checks where the launch leads. Agreeing hands off to MainAct
 * after the splash delay, and MainAct's bottom radio group swaps fragments that are looked up by
 * class-name tag. Refusing twice finishes the splash without starting anything. A later start
 * skips the dialog unless free storage is low. Time moves only when the paused main looper is
 * idled, so every delayed step is reached by idling it explicitly.
 */
package com.drararel.www.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.drararel.www.AppTestSupport;
import com.drararel.www.R;
import com.drararel.www.common.AgreementActivity;
import com.drararel.www.module.attention.AttentionFrg;
import com.drararel.www.module.community.CommunityFrg;
import com.drararel.www.module.homepage.ui.funs.FunsTabFrg;
import com.drararel.www.module.my.MyFrg;
import com.drararel.www.service.InitializeService;
import com.drararel.www.utils.CommonUtil;
import com.drararel.www.widget.bottomtab.MyRadioButton;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Set up fresh for each test by firstStart; tests read isFinishing on it after idling past the
     * delay.
     */
    private Activity splash;

    @Before
    public void firstStart() {
        AppTestSupport.prepareDevice();
        // Cleared so that no answer left by an earlier test is seen, and the launch is treated as
        // a first start.
        CommonUtil.preferences.clear();
        // Setting up the splash already shows the first dialog, which each test reads through
        // ShadowDialog.getLatestDialog.
        splash = launch();
    }

    /**
     * Builds SplashAct from the launcher intent resolved for this package and takes it through
     * create, start and resume, as a tap on the icon would. Calling it again in the same test
     * simulates a second launch in the same process.
     */
    private static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashAct.class, launch).setup().get();
    }

    /** Lets late replies land in this test, then releases Glide (see AppTestSupport.endTest). */
    @After
    public void endTest() {
        AppTestSupport.endTest();
    }

    @Test
    public void agreeingReachesMainWhoseFiveTabsShowTheirPages() throws Exception {
        // the Application ran every step of onCreate, the last being the init service
        Intent init = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitializeService.class.getName(), init.getComponent().getClassName());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // the privacy policy opens over the dialog, which stays for the answer
        privacy.findViewById(R.id.dialog_privacy).performClick();
        // The default 0 would mean the extra was missing, so reading 2 shows the privacy link sent
        // it.
        assertEquals(2, AppTestSupport.nextStarted(AgreementActivity.class).getIntExtra("content_type", 0));
        // Opening the policy is not an answer, so the dialog stays up.
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.dialog_agree_btn).performClick();
        // Four seconds of looper time lets the splash's delayed hand-off run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());

        MainAct main = AppTestSupport.launchNext(MainAct.class);
        RadioGroup tabs = main.findViewById(R.id.rg_main_tab);
        int radios = 0;
        // Only MyRadioButton children count, so any other child of the group cannot change the
        // total of five.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            radios += tabs.getChildAt(i) instanceof MyRadioButton ? 1 : 0;
        }
        assertEquals(5, radios);
        // The home layout is visible before any tab is tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home).getVisibility());

        // Walks every tab other than home; each call expects its own fragment visible and the home
        // layout gone.
        assertShows(main, R.id.rb_news, FunsTabFrg.class);
        assertShows(main, R.id.rb_attention, AttentionFrg.class);
        assertShows(main, R.id.rb_community, CommunityFrg.class);
        assertShows(main, R.id.rb_my, MyFrg.class);
        // Going back to home hides the last page rather than removing it, because the fragment is
        // still found by its tag.
        main.findViewById(R.id.rb_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home).getVisibility());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MyFrg.class.getName()).isVisible());
    }

    @Test
    public void refusingAfterTheSecondAskClosesTheApp() {
        Dialog privacy = ShadowDialog.getLatestDialog();
        // A first cancel does not refuse; it replaces the privacy dialog with a second ask.
        privacy.findViewById(R.id.dialog_cancel_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Reference inequality shows that this is a new dialog, not the first one shown again.
        assertTrue(ask != privacy && ask.isShowing());
        // on the second ask the button with the cancel id refuses
        ask.findViewById(R.id.dialog_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        // No recorded activity start, so the app ends without reaching MainAct.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLaterStartSkipsThePrivacyDialogUnlessStorageIsLow() {
        // One agreed first start, ending in MainAct, leaves the state that the later launches
        // below read.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_agree_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppTestSupport.launchNext(MainAct.class);

        // Clears recorded dialogs so getLatestDialog reports only what the next launch shows.
        ShadowDialog.reset();
        Activity second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(second.isFinishing());
        AppTestSupport.launchNext(MainAct.class);

        // 15 MB free (4 KB blocks): at most 20 MB stops the start with the storage dialog
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 3840, 3840);
        // registerStats takes total, free and available block counts for the path, so the storage
        // check sees 3840 free blocks in the files directory.
        Activity third = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // isShown needs the view and all of its parents to be visible, so this proves the storage
        // dialog is on screen.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.storage_sure).isShown());
        assertFalse(third.isFinishing());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Taps a tab and idles the looper so the fragment transaction commits, then finds the page by
     * its class name as tag. A missing fragment fails with the page's simple name instead of
     * throwing, and the home layout must be gone.
     */
    private static void assertShows(MainAct main, int tab, Class<? extends Fragment> page) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(page.getName());
        assertTrue(page.getSimpleName() + " shown", shown != null && shown.isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.ll_home).getVisibility());
    }
}
