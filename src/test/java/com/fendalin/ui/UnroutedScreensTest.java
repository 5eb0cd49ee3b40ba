package com.fendalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.state.LaunchState;
import com.fendalin.utils.SharedPrefsHelper;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ui.splash.ADConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class})
public class UnroutedScreensTest {
    @Before
    public void setUp() {
        SPStaticUtils.clear();
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
    }

    @Test
    public void oldMainScreenCountsLaunchesAndSwapsItsTabs() {
        MainClockActivity main = Robolectric.buildActivity(MainClockActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) SharedPrefsHelper.getSharedValue(main, "isclockfirst", 0));
        main.findViewById(R.id.rb_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ReTimerFragment);

        LaunchState.splashRequired = true;
        MainClockActivity bounced = Robolectric.buildActivity(MainClockActivity.class).setup().get();
        assertTrue(bounced.isFinishing());
        assertEquals(false, LaunchState.splashRequired);
    }

    @Test
    public void inAppBrowserOpensItsPage() {
        MyWebViewActivity browser = Robolectric.buildActivity(MyWebViewActivity.class).setup().get();
        assertEquals(ADConstant.BAIDU_URL, shadowOf((WebView) browser.findViewById(R.id.webview_main)).getLastLoadedUrl());
    }
}
