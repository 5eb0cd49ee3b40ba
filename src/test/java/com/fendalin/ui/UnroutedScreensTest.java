/*
 * Robolectric tests of screens outside the current tab routing: MainClockActivity,
 * MyWebViewActivity, HistoryActivity, ChoiceBgActivity, PermissionActivity and its help page. Each
 * test builds its activity directly after clearing preferences and setting two start-up flags;
 * ring() makes history records for the history test. No backend is started here.
 */
package com.fendalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.adapter.HistoryAdapter;
import com.fendalin.app.MyApplication;
import com.fendalin.bean.AlarmClockHistoryBean;
import com.fendalin.state.LaunchState;
import com.fendalin.utils.BackgroundConfig;
import com.fendalin.utils.SharedPrefsHelper;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.login.ui.helper.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class})
public class UnroutedScreensTest {
    @Before
    public void setUp() {
        // Cleared so that counters such as isclockfirst start from nothing in each test.
        SPStaticUtils.clear();
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
    }

    // Builds a history record with a name and a timestamp in epoch milliseconds.
    private static AlarmClockHistoryBean ring(String name, long time) {
        AlarmClockHistoryBean b = new AlarmClockHistoryBean();
        b.clockName = name;
        b.time = new Date(time);
        return b;
    }

    @Test
    public void oldMainScreenCountsLaunchesAndSwapsItsTabs() {
        MainClockActivity main = Robolectric.buildActivity(MainClockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first launch sets isclockfirst to 1.
        assertEquals(1, (int) SharedPrefsHelper.getSharedValue(main, "isclockfirst", 0));
        main.findViewById(R.id.rb_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ReTimerFragment);

        // With splashRequired set, a new MainClockActivity finishes at once and resets the flag to
        // false.
        LaunchState.splashRequired = true;
        MainClockActivity bounced = Robolectric.buildActivity(MainClockActivity.class).setup().get();
        assertTrue(bounced.isFinishing());
        assertEquals(false, LaunchState.splashRequired);
    }

    @Test
    public void inAppBrowserOpensItsPage() {
        MyWebViewActivity browser = Robolectric.buildActivity(MyWebViewActivity.class).setup().get();
        // Opened with no intent extras, the browser loads ADConstant.BAIDU_URL.
        assertEquals(ADConstant.BAIDU_URL, shadowOf((WebView) browser.findViewById(R.id.webview_main)).getLastLoadedUrl());
    }

    @Test
    public void ringHistoryListsNewestFirstAndClearsAfterConfirm() {
        Box<AlarmClockHistoryBean> box = MyApplication.getBoxStore().boxFor(AlarmClockHistoryBean.class);
        // The box store outlives a single test, so old records are removed first.
        box.removeAll();
        long now = System.currentTimeMillis();
        // Records from one hour and one minute ago, stored oldest first, so the newest-first order
        // must come from the screen.
        box.put(ring("起床", now - 3_600_000));
        box.put(ring("午睡", now - 60_000));
        // A first save two days and one second ago shows as 3 days used, so a partial day counts
        // as a further day.
        SharedPrefsHelper.putSharedValue(RuntimeEnvironment.getApplication(), "first_save_time", now - 2 * 86_400_000L - 1000);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        HistoryAdapter adapter = (HistoryAdapter) ((RecyclerView) history.findViewById(R.id.iv_content)).getAdapter();
        assertEquals("午睡", adapter.getData().get(0).clockName);
        assertEquals("起床", adapter.getData().get(1).clockName);
        assertEquals("已使用 3 天", ((TextView) adapter.getHeaderLayout().findViewById(R.id.iv_back_loginsdk)).getText().toString());

        history.findViewById(R.id.action_image).performClick();
        // The clear action asks first; confirming empties both the list and the box.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertTrue(adapter.getData().isEmpty());
        assertTrue(box.getAll().isEmpty());
    }

    @Test
    public void backgroundChoiceIsSavedForTheAlarmScreen() {
        // The user is marked VIP before the background chooser opens.
        UserPrefs.setVip(RuntimeEnvironment.getApplication(), true);
        ChoiceBgActivity choose = Robolectric.buildActivity(ChoiceBgActivity.class).setup().get();
        RecyclerView list = choose.findViewById(R.id.dcyh_textline1);
        // The list needs a measure and layout pass before findViewHolderForAdapterPosition returns
        // holders.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Without storage permission, picking the first item requests it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(choose).getNextStartedActivity().getAction());
        // a denial is not asked again at once
        String[] storage = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 101 with both results -1 (PERMISSION_DENIED).
        choose.onRequestPermissionsResult(101, storage, new int[]{-1, -1});
        for (Intent next; (next = shadowOf(choose).getNextStartedActivity()) != null; ) {
            assertNotEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
        }
        // With both permissions granted, picking the first item opens the content picker for a
        // result instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent album = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // a pick with no data, or with no file behind it, keeps the choice as it was
        shadowOf(choose).receiveResult(album, android.app.Activity.RESULT_OK, null);
        // A content URI whose stream fails on its first read, standing for a file that can't be
        // read.
        android.net.Uri unreadable = android.net.Uri.parse("content://com.example.gallery/images/7");
        shadowOf(choose.getContentResolver()).registerInputStream(unreadable, new java.io.InputStream() {
            @Override
            public int read() throws java.io.IOException {
                throw new java.io.IOException("gone");
            }
        });
        shadowOf(choose).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(unreadable));

        // Choosing the third item (index 2) and confirming stores both the index and the matching
        // drawable, then closes the screen.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        choose.findViewById(R.id.decelerate).performClick();
        assertEquals(2, SPStaticUtils.getInt("bg_index"));
        assertEquals(R.drawable.design_ic_visibility_off,
                (int) SharedPrefsHelper.getSharedValue(choose, BackgroundConfig.currentBackgroundKey, 0));
        assertTrue(choose.isFinishing());
    }

    @Test
    public void keepAliveGuideOpensTheSettingsAndItsHelpPage() {
        PermissionActivity guide = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        guide.findViewById(R.id.system_menu).performClick();
        // Each guide entry starts its own system settings screen, read back from the guide's
        // started-activity queue.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(guide).getNextStartedActivity().getAction());
        guide.findViewById(R.id.subscroll_menu).performClick();
        Intent autostart = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, autostart.getAction());

        guide.findViewById(R.id.spacer).performClick();
        Intent help = shadowOf(guide).getNextStartedActivity();
        assertEquals(PermissionWebViewActivity.class.getName(), help.getComponent().getClassName());
        // The help page loads from searchUrl and never allows mixed content.
        PermissionWebViewActivity page = Robolectric.buildActivity(PermissionWebViewActivity.class, help).setup().get();
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview_main)).getLastLoadedUrl().startsWith(ServerUrls.searchUrl));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.webview_main)).getSettings().getMixedContentMode());

        guide.findViewById(R.id.dt_coupon_menu).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(guide).getNextStartedActivity().getAction());
        // Runs whatever the last click posted, so it happens within this test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
