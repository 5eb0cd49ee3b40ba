/*
 * Robolectric tests of the launch path: SplashActivity's consent dialogs, the hand-off to
 * MainActivity, its tabs, and the splash shown again when the app returns from the background.
 * Each test clears preferences and starts a local backend. splashToMain() waits for the splash to
 * finish and checks that it started MainActivity, whose intent the test then builds. idleUntil()
 * polls a condition while running the main looper.
 */
package com.fendalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.batterymanager.R;
import com.fendalin.AppBackend;
import com.jalbedor.lib.ui.splash.SplashActivityLifecycleCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * RingtoneManager and Ringtone calls from MainActivity's tabs go to the DefaultRingtone shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class})
public class StartTest {
    // The local backend; one test seeds its freeEncry map before the splash asks for it.
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Cleared first so that each test starts as a first launch unless it sets the consent flag
        // itself.
        SPStaticUtils.clear();
        server = AppBackend.start();
    }

    static Intent splashToMain(SplashActivity splash) throws InterruptedException {
        // The splash goes on once the ad switch config has come back from the server.
        idleUntil(splash::isFinishing);
        // Read from the splash's own shadow, so only what the splash started is considered.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep and a looper idle, about 5 s, ending early once the
        // condition holds; on timeout the caller's assertions report it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstStartAsksConsentThenShowsTheBatteryTab() throws Exception {
        // Gives the backend a two-flag entry for this app's package before the splash requests it.
        server.freeEncry.put("com.jalbedor.batterymanager", new boolean[]{true, true});
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Nothing is started while the consent dialog is open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        consent.findViewById(R.id.bt_right).performClick();
        // Accepting stores the consent flag that later launches check.
        assertTrue(SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, splashToMain(splash)).setup().get();
        // Lets the first tab's fragment transaction run before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof WKHomeFragment);
        // The isclockfirst counter is 1 after this first launch.
        assertEquals(1, (int) com.fendalin.utils.SharedPrefsHelper.getSharedValue(main, "isclockfirst", 0));
        // The login happens in the background after MainActivity starts, so the flag is awaited.
        idleUntil(() -> SPStaticUtils.getBoolean("isLogin"));
        assertTrue(SPStaticUtils.getBoolean("isLogin"));
    }

    @Test
    public void refusingBothConsentStepsLeavesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Refusing the first dialog opens a second one instead of leaving.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_left).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        second.findViewById(R.id.bt_lefttwo).performClick();
        // Refusing again finishes the splash without starting MainActivity.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The flag was cleared in setUp and refusal never stores it, so it reads false.
        assertFalse(SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG"));
    }

    @Test
    public void secondStartSkipsConsentAndEachTabShowsItsFragment() throws Exception {
        // With consent already stored, the splash shows no dialog and goes straight on.
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splashToMain(splash)).setup().get();
        // Parallel arrays: clicking tabs[i] must show fragments[i]. rb_home comes last because it
        // is the starting tab, so the loop also checks switching back to it.
        int[] tabs = {R.id.rb_shijie, R.id.rb_tools, R.id.rb_time, R.id.rb_my, R.id.rb_home};
        Class<?>[] fragments = {WorldTimeFragment.class, ToolsFragment.class, ReTimerFragment.class, HomeFragment.class, WKHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
        }
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSplashUnlessTheAppLeftOnPurpose() throws Exception {
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        ActivityController<SplashActivity> launch = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, splashToMain(launch.get())).setup();
        // Destroying the splash and stopping then restarting MainActivity stands in for leaving
        // the app and returning to it.
        launch.pause().stop().destroy();
        main.pause().stop();
        main.restart().resume();
        // On return the app starts a splash again, the hot start.
        Intent hot = startedSplash(main.get());
        assertNotNull(hot);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, hot).setup();
        // The hot-start splash finishes without starting MainActivity, leaving the existing one in
        // front.
        idleUntil(splash.get()::isFinishing);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();

        // After pauseLoop the next return from the background starts no splash.
        SplashActivityLifecycleCallBack.pauseLoop();
        main.pause().stop();
        main.restart().resume();
        assertNull(startedSplash(main.get()));
    }

    /** The splash among the activities started since the last look, if any. */
    private static Intent startedSplash(android.app.Activity activity) {
        Intent splash = null;
        // Consumes every queued intent and keeps the last splash among them; intents with no
        // component, such as implicit ones, are skipped.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && SplashActivity.class.getName().equals(i.getComponent().getClassName())) {
                splash = i;
            }
        }
        return splash;
    }
}
