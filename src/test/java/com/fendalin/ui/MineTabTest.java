/*
 * Robolectric tests for MainActivity's mine tab and the screens it opens: the agreement pages, an
 * external page, feedback, ad personalisation, sign-out, and the login library's own mine page.
 * Each test starts from cleared shared preferences with two start-up flags already set, and a
 * local backend from AppBackend.start() answers the network calls. Started activities are read
 * from the application's queue with next(); drain() empties that queue so the next read belongs to
 * the click under test. Background replies are awaited with idleUntil(), which alternates short
 * sleeps with running the main looper.
 */
package com.fendalin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.AppBackend;
import com.jalbedor.baselibrary.activity.CommonWebViewActivity;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.lib.ui.ad.IndividuationActivity;
import com.jalbedor.lib.ui.fragment.OpenFragmentActivity;
import com.jalbedor.lib.ui.view.IOSSwitch;
import com.jalbedor.login.ui.activity.SettingActivity;
import com.jalbedor.login.ui.fragment.MyFragment;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.snmi_sugg.SuggestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import app.privacy.common.codec.PrivacyCodec;
import server.BackendServer;

/**
 * Any RingtoneManager or Ringtone call made by the screens under test goes to the DefaultRingtone
 * shadows instead of Robolectric's defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class})
public class MineTabTest {
    // A fresh backend for each test; the feedback test seeds its topics map, keyed by package
    // name, before opening the feedback page.
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Preferences persist across tests in the same run, so they are cleared before the flags
        // are set; with KEY_IS_SHOW_PRIVACYDIALOG true the consent dialog is not shown.
        SPStaticUtils.clear();
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
        // Started before any activity is built, because building an activity can already issue
        // requests.
        server = AppBackend.start();
        // The device's id, which Robolectric leaves empty.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4e60");
    }

    @After
    public void tearDown() {
        // adFree is static and one test sets it to true; resetting it here keeps later tests from
        // seeing the ad-free state.
        AdRewardHelper.adFree = false;
    }

    // getNextStartedActivity removes and returns the oldest recorded intent, or null once the
    // queue is empty.
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void drain() {
        // The empty body is enough: each next() call consumes one intent.
        while (next() != null) {
            // what was started before the step under test
        }
    }

    // Checks the condition before each round, so it returns at once if it already holds; otherwise
    // it runs up to 100 rounds of a 30 ms sleep (about 3 s), letting background threads post their
    // results, followed by an idle that runs those posts. It returns quietly on timeout, leaving
    // the caller's assertion to fail.
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MainActivity mineTab() {
        // setup() takes MainActivity through create, start and resume so the tab buttons exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        // Lets the tab's fragment transaction run before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Discards whatever the main screen or the tab switch started by itself.
        drain();
        return main;
    }

    @Test
    public void mineTabOpensItsPagesAndSignsOut() {
        MainActivity main = mineTab();
        // The ad-free entry is shown while AdRewardHelper.adFree is false; the end of this test
        // checks the opposite.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_item_ad_free).getVisibility());

        main.findViewById(R.id.home_item_s).performClick();
        Intent privacy = next();
        assertEquals("privacyagreement", privacy.getStringExtra("type"));
        // Builds the agreement page from the intent the click produced, as the system would.
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, privacy).setup().get();
        // The expected URL is rebuilt with the same codec: searchUrl followed by the encoded query
        // of type, package, channel, the common_uid preference as did, and an empty userid. That
        // keeps the test independent of the codec's output.
        String expected = ServerUrls.searchUrl + PrivacyCodec.encode(("type=privacy&pkg=" + page.getPackageName()
                + "&ch=xiaomi&did=" + SPStaticUtils.getString("common_uid") + "&userid=").getBytes());
        assertEquals(expected, shadowOf((WebView) page.findViewById(R.id.webview_main)).getLastLoadedUrl());

        // Each click starts exactly one activity, so each next() reads the intent of the click
        // just made.
        main.findViewById(R.id.home_item_user_server).performClick();
        assertEquals("useryagreement", next().getStringExtra("type"));
        main.findViewById(R.id.rl_ipc).performClick();
        assertEquals("https://beian.miit.gov.cn/", next().getStringExtra("url"));
        main.findViewById(R.id.home_item_feedback).performClick();
        Intent feedback = next();
        assertEquals(SuggestionActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(HomeFragment.class.getName(), feedback.getStringExtra("clzName"));
        main.findViewById(R.id.rl_ad_set).performClick();
        assertEquals(IndividuationActivity.class.getName(), next().getComponent().getClassName());

        // Marks a signed-in VIP with a far-off expiry, so the exit entry has three values to
        // clear.
        UserPrefs.setWayWaterLogin(main, true);
        UserPrefs.setVip(main, true);
        UserPrefs.setExpireTime(main, "2099/01/01 00:00:00");
        main.findViewById(R.id.home_item_exit).performClick();
        assertFalse(UserPrefs.isWayWaterLogin(main));
        assertFalse(UserPrefs.isVip(main));
        assertEquals("", UserPrefs.getExpireTime(main));

        // Switching away and back makes the tab show again, now with adFree true; the idle runs
        // the transaction before the check.
        AdRewardHelper.adFree = true;
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.home_item_ad_free).getVisibility());
    }

    @Test
    public void adSettingsSwitchesAreSavedAndExplained() {
        IndividuationActivity page = Robolectric.buildActivity(IndividuationActivity.class).setup().get();
        // The personalisation page colours the navigation bar with colorPrimaryDark.
        assertEquals(page.getColor(R.color.colorPrimaryDark), page.getWindow().getNavigationBarColor());
        IOSSwitch content = page.findViewById(R.id.rec_content);
        IOSSwitch ad = page.findViewById(R.id.rec_ad);
        // The two switches store opposite encodings: content stores 1 when checked, while ad
        // stores 0 when checked and 1 when unchecked.
        assertFalse(content.isChecked());
        content.performClick();
        assertTrue(content.isChecked());
        assertEquals(1, SPStaticUtils.getInt("IndividuationContent"));
        ad.performClick();
        assertTrue(ad.isChecked());
        assertEquals(0, SPStaticUtils.getInt("IndividuationAd"));
        ad.performClick();
        assertFalse(ad.isChecked());
        assertEquals(1, SPStaticUtils.getInt("IndividuationAd"));

        // A second page built from the stored values shows content on (1) and ad off (1), proving
        // the values are read back.
        IndividuationActivity again = Robolectric.buildActivity(IndividuationActivity.class).setup().get();
        assertTrue(((IOSSwitch) again.findViewById(R.id.rec_content)).isChecked());
        assertFalse(((IOSSwitch) again.findViewById(R.id.rec_ad)).isChecked());
        // Tapping the explanation text opens a dialog.
        page.findViewById(R.id.tv_ad_explain).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackRoundTripAgainstTheServer() throws Exception {
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("topicId", "t1");
        topic.put("topicName", "意见反馈");
        topic.put("topicDescription", "说说您遇到的问题");
        // The topic is keyed by this app's package name, which the feedback page asks the backend
        // for.
        server.topics.put(RuntimeEnvironment.getApplication().getPackageName(), topic);
        SuggestionActivity page = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent().putExtra("kfNumber", "kf-wx").putExtra("clzName", HomeFragment.class.getName())).setup().get();
        TextView topicText = page.findViewById(R.id.tv_topic);
        // The topic arrives asynchronously, so the wait is on the description and the exact text
        // is checked afterwards: name, newline, description.
        idleUntil(() -> topicText.getText().toString().contains("说说您遇到的问题"));
        assertEquals("意见反馈\n说说您遇到的问题", topicText.getText().toString());

        // Submitting with an empty field only shows a toast.
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的问题或建议", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_content)).setText("充电很慢");
        page.findViewById(R.id.btn_submit).performClick();
        // With text entered, the page finishes once the backend has accepted the submission.
        idleUntil(page::isFinishing);
        assertTrue(page.isFinishing());

        // A new feedback page lists earlier submissions from the backend; the one just sent should
        // be the only entry.
        SuggestionActivity back = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent().putExtra("kfNumber", "kf-wx").putExtra("clzName", HomeFragment.class.getName())).setup().get();
        ListView list = back.findViewById(R.id.lv_subjects);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("充电很慢", list.getAdapter().getItem(0));
        // Tapping the entry fetches its replies; with none yet the dialog shows the empty-replies
        // message.
        shadowOf(list).performItemClick(0);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog replies = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂无回复", shadowOf(replies).getMessage().toString());
        // The dialog's custom view is the reply field; the positive button sends its text, and the
        // toast confirms it.
        EditText input = (EditText) shadowOf(replies).getView();
        input.setText("晚上更慢");
        replies.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "回复已发送".equals(ShadowToast.getTextOfLatestToast()));

        // Without the reset, getLatestAlertDialog would still return the first dialog and the wait
        // below would end at once.
        ShadowAlertDialog.reset();
        shadowOf(list).performItemClick(0);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The replies are shown one per line, each ending in a newline, so a single reply reads
        // "晚上更慢\n".
        assertEquals("晚上更慢\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void contactDialogShowsTheServiceId() {
        // The kfNumber extra alone is enough for the contact dialog.
        SuggestionActivity page = Robolectric.buildActivity(SuggestionActivity.class,
                new Intent().putExtra("kfNumber", "kf-wx")).setup().get();
        page.findViewById(R.id.btn_contact).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title joins a fixed label with the kfNumber extra.
        assertEquals("客服微信号: kf-wx", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void loginLibraryMinePageOpensSettings() {
        // OpenFragmentActivity hosts whatever fragment class its "class" extra names, here the
        // login library's MyFragment.
        Activity host = Robolectric.buildActivity(OpenFragmentActivity.class,
                new Intent().putExtra("class", MyFragment.class)).setup().get();
        // The fragment is added asynchronously; idling runs that, and drain drops anything it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertNotNull(((OpenFragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.open_fragment));
        host.findViewById(R.id.setting_menu).performClick();
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());
        // Building SettingActivity checks that it can be set up from a plain intent without
        // throwing.
        Robolectric.buildActivity(SettingActivity.class).setup();
    }
}
