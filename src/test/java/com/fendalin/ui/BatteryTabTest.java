/*
 * Checks the battery tab of the main screen and the screens it opens: level and time estimates,
 * the optimize, cooling and life-warning flows, and the ad slots on the finish pages. Battery
 * state reaches the app only through ACTION_BATTERY_CHANGED broadcasts sent by battery(), after
 * which the main looper is idled so the receivers have run before texts or MyApplication's fields
 * are read. setUp builds the main screen with consent stored and drains the activities it starts
 * on its own, so next() in a test answers only what that test caused. Timed flows are moved
 * forward with idle(ms), which advances the paused looper's clock.
 */
package com.fendalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.app.MyApplication;
import com.jalbedor.batterymanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class})
public class BatteryTabTest {
    // A fresh main screen for each test, built in setUp.
    private MainActivity main;

    @Before
    public void setUp() {
        SPStaticUtils.clear();
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks already due, so the main screen has started its own activities before they
        // are drained.
        idle(0);
        // What the main screen started on its own (permission request, hot-start splash).
        while (next() != null || shadowOf(main).getNextStartedActivityForResult() != null) {
        }
    }

    // Advances the main looper's clock by ms and runs every task that falls due. With 0, only
    // tasks already due run.
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // tenthsDegree is in tenths of a degree, so 352 reads back as 35.2 in
    // MyApplication.batteryTem. A plugged value of 0 means not connected.
    private void battery(int level, boolean charging, int tenthsDegree) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("temperature", tenthsDegree)
                .putExtra("voltage", 4000).putExtra("technology", "Li-ion")
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra("status", charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra("plugged", charging ? BatteryManager.BATTERY_PLUGGED_AC : 0));
        idle(0);
    }

    /** The user's write-settings grant, as the system keeps it. */
    private void writeSettings(int mode) {
        // The AppOps mode the app checks before it may change system settings, set here per uid
        // and package.
        android.app.AppOpsManager ops = main.getSystemService(android.app.AppOpsManager.class);
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), main.getPackageName(), mode);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Reads starts made from any context through the application's shadow, not only from main.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void batteryStatusShowsLevelAndPublishesTheEvents() {
        battery(35, false, 352);
        assertEquals("35", text(R.id.tv_electricity_top));
        // 35% while discharging is expected as 5 h 50 min, that is 350 minutes.
        assertEquals("预计可用5小时50分钟", text(R.id.tv_time));
        assertEquals(35.2, MyApplication.batteryTem, 0.001);
        assertEquals(35, MyApplication.batteryChangeEvent.getPercent());
        assertTrue(!MyApplication.batteryConnectEvent.isConnected());
    }

    @Test
    public void estimatesAtTheEdges() {
        battery(80, true, 300);
        // 80% while charging is expected to need 3 h 19 min, 199 minutes. At 100% the full text
        // shows whether charging or not, and at 0% both parts of the estimate are zero.
        assertEquals("预计需要3小时19分钟充满", text(R.id.tv_time));
        battery(100, true, 300);
        assertEquals("已充满", text(R.id.tv_time));
        battery(100, false, 300);
        assertEquals("已充满", text(R.id.tv_time));
        battery(0, false, 300);
        assertEquals("预计可用0小时0分钟", text(R.id.tv_time));
    }

    @Test
    public void optimizeAsksForTheSettingsGrantThenRunsItsSteps() {
        // While the grant is refused, tapping asks first, and the positive button opens the
        // system's MANAGE_WRITE_SETTINGS screen for a result instead of the optimize flow.
        writeSettings(android.app.AppOpsManager.MODE_ERRORED);
        main.findViewById(R.id.rl_dcycjc).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent grant = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", grant.getAction());

        // Once allowed, the same tap starts the optimize screen directly.
        writeSettings(android.app.AppOpsManager.MODE_ALLOWED);
        main.findViewById(R.id.rl_dcycjc).performClick();
        Intent opt = next();
        assertEquals(WKOptimizeBatteryActivity.class.getName(), opt.getComponent().getClassName());
        WKOptimizeBatteryActivity screen = Robolectric.buildActivity(WKOptimizeBatteryActivity.class, opt).setup().get();
        // Advances the clock by seven steps of 800 ms, letting the screen's timed steps run and
        // change system settings.
        idle(7 * 800);
        // The optimize steps are expected to leave a 15000 ms screen timeout and auto-rotation
        // off.
        assertEquals(15000, Settings.System.getInt(screen.getContentResolver(), "screen_off_timeout", 0));
        assertEquals(0, Settings.System.getInt(screen.getContentResolver(), "accelerometer_rotation", 1));
        Intent finish = next();
        assertEquals(WKOptFinishActivity.class.getName(), finish.getComponent().getClassName());
        Robolectric.buildActivity(WKOptFinishActivity.class, finish).setup();
        idle(1000);
    }

    @Test
    public void coolingScansThenReportsTheCooledDegrees() {
        battery(60, false, 352);
        main.findViewById(R.id.rl_wdgj).performClick();
        Intent cooling = next();
        assertEquals(WKPhoneCoolingActivity.class.getName(), cooling.getComponent().getClassName());
        WKPhoneCoolingActivity scan = Robolectric.buildActivity(WKPhoneCoolingActivity.class, cooling).setup().get();
        // Five steps of 600 ms, after which the scan screen has finished and started its result
        // page with type 1.
        idle(5 * 600);
        assertTrue(scan.isFinishing());
        Intent done = next();
        assertEquals(1, done.getIntExtra("type", 0));
        WKPhoneColingFinshActivity page = Robolectric.buildActivity(WKPhoneColingFinshActivity.class, done).setup().get();
        String cooled = ((TextView) page.findViewById(R.id.tv_tem)).getText().toString();
        // The cooled amount is accepted as either 1 or 2 degrees.
        assertTrue(cooled, cooled.equals("成功降温1°C") || cooled.equals("成功降温2°C"));
    }

    @Test
    public void batteryLifeWarningShowsHealthAndWarnsWhenHot() {
        // 452 tenths gives the 45.2°C that the warning text must show, and at that temperature the
        // tip must warn about the heat.
        battery(50, false, 452);
        main.findViewById(R.id.rl_dcyj).performClick();
        Intent warn = next();
        assertEquals(WKBatteryLifeWarnActivity.class.getName(), warn.getComponent().getClassName());
        WKBatteryLifeWarnActivity page = Robolectric.buildActivity(WKBatteryLifeWarnActivity.class, warn).setup().get();
        String content = ((TextView) page.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("良好") && content.contains("45.2°C") && content.contains("50%"));
        assertTrue(((TextView) page.findViewById(R.id.tv_tip)).getText().toString().contains("温度过高"));
    }

    @Test
    public void finishPagesRunTheirAdsThroughTheStandInsWithTheSwitchesOn() {
        // Turns the ad switch on in preferences and in AdConfig's static fields, so the finish
        // pages request ads from the providers set up for tests.
        SPStaticUtils.put("is_open_ad", true);
        SPStaticUtils.put("InterstitialData", "[{\"sdktype\":2,\"AdIndex\":1},{\"sdktype\":3,\"AdIndex\":1}]");
        com.jalbedor.lib.ui.splash.AdConfig.bannerPosId = "banner-slot";
        com.jalbedor.lib.ui.splash.AdConfig.interstitialPosId = "interstitial-slot";
        com.jalbedor.lib.ui.splash.AdConfig.csjInterstitialPosId = "fullscreen-slot";
        com.jalbedor.lib.ui.splash.AdConfig.isService = true;
        try {
            WKOptFinishActivity page = Robolectric.buildActivity(WKOptFinishActivity.class).setup().get();
            idle(2000);
            android.widget.FrameLayout banner = page.findViewById(R.id.fl_banner_ad);
            // A loaded banner adds at least one child view to the slot.
            assertTrue(banner.getChildCount() > 0);
            Robolectric.buildActivity(WKPhoneColingFinshActivity.class, new Intent().putExtra("type", 1)).setup();
            idle(2000);
        } finally {
            // Static fields outlive this test, so the finally block puts them back to empty slot
            // ids and a false isService even when an assertion fails.
            com.jalbedor.lib.ui.splash.AdConfig.bannerPosId = "";
            com.jalbedor.lib.ui.splash.AdConfig.interstitialPosId = "";
            com.jalbedor.lib.ui.splash.AdConfig.csjInterstitialPosId = "";
            com.jalbedor.lib.ui.splash.AdConfig.isService = false;
        }
    }
}
