/*
 * Robolectric tests of the countdown timer tab and ReTimeLoopActivity. setUp swaps RxJava's
 * computation scheduler for a TestScheduler, so the one-second ticker moves only when seconds()
 * advances it. It registers the test on ReTimeLoopActivity.eventBus to collect finished timers and
 * opens MainActivity on the timer tab. start() sets the three wheels, presses start and builds the
 * countdown from the intent that the press produced; left() reads the remaining time as
 * hours:minutes:seconds.
 */
package com.fendalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.bean.ReTimeBean;
import com.google.common.eventbus.Subscribe;
import com.jalbedor.batterymanager.R;
import com.xuexiang.xui.widget.picker.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class}, instrumentedPackages = "com.fendalin.ui")
public class TimerTabTest {
    // Every RxJava computation timer made after setUp runs on this scheduler, so ticks happen only
    // when the test advances it.
    private final TestScheduler ticks = new TestScheduler();
    // Filled by onFinished on the event bus; a test can assert how many timers finished and with
    // what duration.
    private final List<ReTimeBean> finished = new ArrayList<>();
    private MainActivity main;

    @Subscribe
    public void onFinished(ReTimeBean bean) {
        finished.add(bean);
    }

    @Before
    public void setUp() {
        // The tests check ReTimeLoopActivity.timerFile, so external storage is reported as mounted
        // first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SPStaticUtils.clear();
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
        // Must be installed before MainActivity is built, or timers created during setup would use
        // the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> ticks);
        // Registered before any timer can run, so no finished event is missed.
        ReTimeLoopActivity.eventBus.register(this);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop continues while either queue still holds an intent: a non-null first read skips
        // the second, and the loop ends only when both reads return null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null
                || shadowOf(main).getNextStartedActivityForResult() != null) {
            // what the main screen started on its own
        }
    }

    @After
    public void tearDown() {
        // eventBus is static, so the test instance is removed before the next test registers a new
        // one.
        ReTimeLoopActivity.eventBus.unregister(this);
        RxJavaPlugins.reset();
    }

    /** Robolectric's clock and the one-second ticker move on together. */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ticks.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // h, m and s are wheel item indexes, matching hours, minutes and seconds in the checks below.
    private ActivityController<ReTimeLoopActivity> start(int h, int m, int s) {
        ((WheelView) main.findViewById(R.id.xui_wheel_hour)).setCurrentItem(h);
        ((WheelView) main.findViewById(R.id.xui_wheel_minutes)).setCurrentItem(m);
        ((WheelView) main.findViewById(R.id.xui_wheel_seconds)).setCurrentItem(s);
        main.findViewById(R.id.retimer_btn).performClick();
        Intent run = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReTimeLoopActivity.class.getName(), run.getComponent().getClassName());
        return Robolectric.buildActivity(ReTimeLoopActivity.class, run).setup();
    }

    private static String left(Activity a) {
        return ((TextView) a.findViewById(R.id.run_hour)).getText() + ":" + ((TextView) a.findViewById(R.id.run_minute)).getText()
                + ":" + ((TextView) a.findViewById(R.id.run_second)).getText();
    }

    @Test
    public void aThreeSecondTimerFinishesAndPosts() {
        // A 3-second timer shows 00:00:02 right after setup, so two more ticks take it to its end.
        ReTimeLoopActivity loop = start(0, 0, 3).get();
        assertTrue(ReTimeLoopActivity.timerFile.exists());
        assertEquals("00:00:02", left(loop));
        seconds(2);
        assertTrue(loop.isFinishing());
        // Exactly one event was posted, carrying the full duration of 3.
        assertEquals(1, finished.size());
        assertEquals(3, finished.get(0).getDuration());
        // The timer file is removed once the countdown ends.
        assertFalse(ReTimeLoopActivity.timerFile.exists());
    }

    @Test
    public void pauseKeepsTheTimeLeftAndResumeGoesOnFromIt() {
        // One minute shows 00:00:58 after a single tick.
        ReTimeLoopActivity loop = start(0, 1, 0).get();
        seconds(1);
        assertEquals("00:00:58", left(loop));
        loop.findViewById(R.id.retimer_pause).performClick();
        // While paused, two ticks leave the display unchanged.
        seconds(2);
        assertEquals("00:00:58", left(loop));
        loop.findViewById(R.id.retimer_start).performClick();
        seconds(1);
        // Resuming continues from 58, so one tick gives 57, and the timer has not finished.
        assertEquals("00:00:57", left(loop));
        assertTrue(finished.isEmpty());
    }

    @Test
    public void theTabAndAStartWithNoTimerOpenOnADeviceWithNoRingtone() {
        // With none set, the ringtone shadow returns no Ringtone; the finally block resets the
        // static flag even if the assertion fails.
        DefaultRingtone.none = true;
        try {
            // Leaving and reopening the tab makes it read the ringtone again, now absent, so the
            // name is empty.
            main.findViewById(R.id.rb_home).performClick();
            main.findViewById(R.id.rb_time).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", ((TextView) main.findViewById(R.id.ringtone_name)).getText().toString());
        } finally {
            DefaultRingtone.none = false;
        }
        // With no timer file and no intent, the countdown screen shows all zeros.
        ReTimeLoopActivity.timerFile.delete();
        ReTimeLoopActivity loop = Robolectric.buildActivity(ReTimeLoopActivity.class).setup().get();
        assertEquals("00:00:00", left(loop));
    }

    @Test
    public void theWheelsComeBackWithTheLastValues() {
        // Leaving and reopening the tab shows the wheels set to the values of the last start.
        start(1, 2, 3);
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((WheelView) main.findViewById(R.id.xui_wheel_hour)).getCurrentItem());
        assertEquals(2, ((WheelView) main.findViewById(R.id.xui_wheel_minutes)).getCurrentItem());
        assertEquals(3, ((WheelView) main.findViewById(R.id.xui_wheel_seconds)).getCurrentItem());
    }

    @Test
    public void ringtoneAsksForTheSettingsGrantThenShowsThePickedName() {
        AppOpsManager ops = main.getSystemService(AppOpsManager.class);
        // With the write-settings op refused, choosing a ringtone first asks for that grant.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        main.findViewById(R.id.ringtone_space).performClick();
        // peek leaves the request queued, so its intent can be handed back in receiveResult.
        Intent grant = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", grant.getAction());

        // The op is allowed before the result comes back, so the app goes on to the picker.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(grant, Activity.RESULT_CANCELED, null);
        // The picker has been started: its result is delivered to it.
        shadowOf(main).receiveResult(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER), Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/晨曦")));
        // The shown name is the picked URI's last path segment, which is what DefaultRingtone
        // gives as a ringtone's title once the default points at that URI.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("晨曦", ((TextView) main.findViewById(R.id.ringtone_name)).getText().toString());
    }
}
