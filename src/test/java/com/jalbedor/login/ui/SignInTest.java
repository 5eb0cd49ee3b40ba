/*
 * Robolectric tests of sign-in and profile screens against an in-process BackendServer. setUp
 * clears preferences, sets the privacy flag, gives the device a fixed ANDROID_ID, starts the
 * server and registers this test on the default EventBus, whose LoginEvent messages and plain
 * string posts both go into one list. Helpers wait for the screen's device token, type into fields
 * and tap with a real-time pause. Tests cover the device token, SMS login, field checks, WeChat's
 * availability, the one-click fallback, the agreement page and profile edits saved through the
 * server.
 */
package com.jalbedor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.AppBackend;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.login.ui.activity.LoginWebViewActivity;
import com.jalbedor.login.ui.event.LoginEvent;
import com.jalbedor.login.ui.helper.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackendServer server;
    /**
     * Gathers messages from both subscriber methods in arrival order, for tests to check what was
     * posted.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        // Only the event's message is kept, so it can be matched against plain strings.
        posted.add(event.getMessage());
    }

    @Subscribe
    public void onText(String text) {
        posted.add(text);
    }

    @Before
    public void setUp() throws Exception {
        SPStaticUtils.clear();
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        // A fixed ANDROID_ID is set before the backend starts.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4e60");
        server = AppBackend.start();
        // Registered per test and unregistered in tearDown, so an old test instance receives no
        // later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike a plain idle, each pass also moves the shadowed clock 100 ms, so delayed posts and
     * countdowns get to run.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // getTextOfLatestToast can be null, in which case the text is read from the toast view's
        // message TextView.
        return text != null ? text : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private UserLoginActivity loginScreen(Intent intent) throws InterruptedException {
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        // The screen is ready once its offline token is stored.
        idleUntil(() -> !android.text.TextUtils.isEmpty(UserPrefs.getPref(screen, "userOfflinetoken")));
        return screen;
    }

    private static void type(UserLoginActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(UserLoginActivity screen, int id) throws InterruptedException {
        // The screen takes a tap only a second after the last one (on the wall clock).
        Thread.sleep(1100);
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstUseKeepsTheDeviceToken() throws Exception {
        UserLoginActivity screen = loginScreen(new Intent());
        // A first start stores a token beginning with anon-.
        assertTrue(UserPrefs.getPref(screen, "userOfflinetoken").startsWith("anon-"));
    }

    @Test
    public void smsCodeLogsThePhoneInAsNotVip() throws Exception {
        UserLoginActivity screen = loginScreen(new Intent());
        type(screen, R.id.user_phone_edit1, "13812345678");
        // The code button asks for confirmation; after it the button shows a countdown of 60 or 59
        // seconds, depending on whether a tick has passed.
        screen.findViewById(R.id.vcode_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.py_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) screen.findViewById(R.id.vcode_btn)).getText().toString().matches("(60|59)秒"));
        // The server records the code it sent, and the test types it back in.
        idleUntil(() -> server.smsCodeSentTo("13812345678") != null);
        type(screen, R.id.user_code, server.smsCodeSentTo("13812345678"));
        tap(screen, R.id.login_btn);
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("13812345678", UserPrefs.getUser(screen).getMobile());
        assertTrue(UserPrefs.getUser(screen).getToken().startsWith("tok-"));
        // isWayWaterLogin being true marks the login as done; the new user is not VIP.
        assertTrue(UserPrefs.isWayWaterLogin(screen));
        assertFalse(UserPrefs.isVip(screen));
        // Both the login event message and the plain text post arrive.
        assertTrue(posted.contains("loginSucess"));
        assertTrue(posted.contains("登录成功"));
    }

    @Test
    public void theScreenChecksItsFields() throws Exception {
        UserLoginActivity screen = loginScreen(new Intent());
        ((CheckBox) screen.findViewById(R.id.ckeckbox_login)).setChecked(true);
        // Each tap checks one more field in turn: empty phone, phone with a bad prefix, missing
        // code, then a wrong code rejected by the server.
        tap(screen, R.id.login_btn);
        assertEquals("手机号码不能为空", toast());
        type(screen, R.id.user_phone_edit1, "12012345678");
        tap(screen, R.id.login_btn);
        assertEquals("手机号码输入有误", toast());
        type(screen, R.id.user_phone_edit1, "13812345679");
        tap(screen, R.id.login_btn);
        assertEquals("验证码不能为空", toast());
        type(screen, R.id.user_code, "000000");
        tap(screen, R.id.login_btn);
        idleUntil(() -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        assertFalse(screen.isFinishing());
        // A rejected code keeps the screen open and the user logged out.
        assertFalse(UserPrefs.isWayWaterLogin(screen));
    }

    @Test
    public void wechatLoginIsOfferedWithAnAppIdAndSaysItIsUnavailable() throws Exception {
        UserLoginActivity without = loginScreen(new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without an app id in the intent the WeChat option stays hidden.
        assertEquals(View.GONE, without.findViewById(R.id.wechat_login).getVisibility());

        UserLoginActivity with = loginScreen(new Intent().putExtra("user_WxAppid", "wx-app"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, with.findViewById(R.id.wechat_login).getVisibility());
        ((CheckBox) with.findViewById(R.id.ckeckbox_login)).setChecked(true);
        // With an app id the option shows, but tapping it only reports that WeChat login is
        // unavailable.
        tap(with, R.id.wechat_loginbg);
        idleUntil(() -> "微信登录不可用".equals(toast()));
        assertEquals("微信登录不可用", toast());
        assertFalse(UserPrefs.isWayWaterLogin(with));
    }

    @Test
    public void oneClickLoginFallsBackToTheSmsScreen() throws Exception {
        UVerifyPhoneActivity screen = Robolectric.buildActivity(UVerifyPhoneActivity.class).setup().get();
        // The one-click screen gives up and finishes; the loop drains every intent it started and
        // notes whether any opens UserLoginActivity.
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        boolean smsScreen = false;
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            smsScreen |= UserLoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(smsScreen);
    }

    @Test
    public void agreementPageLoadsTheEncodedAddress() {
        LoginWebViewActivity page = Robolectric.buildActivity(LoginWebViewActivity.class,
                new Intent().putExtra("type", "privacyagreement")).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview_main)).getLastLoadedUrl();
        // The loaded URL starts with searchUrl and has a non-empty part after it.
        assertTrue(loaded, loaded.startsWith(ServerUrls.searchUrl));
        assertFalse(loaded.substring(ServerUrls.searchUrl.length()).isEmpty());
    }

    @Test
    public void profileEditsAreSavedByTheServerAndReadBack() throws Exception {
        // Signs the phone in on the server first, so the edit screen shows the phone number as the
        // nickname.
        AppBackend.signIn("13912345678");
        com.jalbedor.login.ui.activity.EditeUserActivity screen =
                Robolectric.buildActivity(com.jalbedor.login.ui.activity.EditeUserActivity.class).setup().get();
        assertEquals("13912345678", ((TextView) screen.findViewById(R.id.user_nickname_text)).getText().toString());

        screen.findViewById(R.id.user_sex_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_man).performClick();
        // Choosing a sex is saved through the server and read back into the stored user.
        idleUntil(() -> "男".equals(UserPrefs.getUser(screen).getSex()));
        assertEquals("男", UserPrefs.getUser(screen).getSex());

        screen.findViewById(R.id.user_nickname_menu).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.edittxt_result)).setText("小电");
        nick.findViewById(R.id.btn_pos).performClick();
        idleUntil(() -> "小电".equals(UserPrefs.getUser(screen).getNickname()));
        assertEquals("小电", UserPrefs.getUser(screen).getNickname());

        // An 8 by 8 red PNG in the cache directory stands as the picked picture.
        java.io.File picture = new java.io.File(screen.getCacheDir(), "me.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.head_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_select_btn).performClick();
        // The photo button starts ImagePickerActivity for a result, answered with the file path
        // under selectItems.
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(com.jalbedor.login.ui.picker.ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        java.util.ArrayList<String> chosen = new java.util.ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", chosen));
        idleUntil(() -> !android.text.TextUtils.isEmpty(UserPrefs.getUser(screen).getHeadimgurl()));
        // The stored head image is Base64 that decodes to a valid bitmap.
        byte[] icon = android.util.Base64.decode(UserPrefs.getUser(screen).getHeadimgurl(), android.util.Base64.DEFAULT);
        assertNotNull(android.graphics.BitmapFactory.decodeByteArray(icon, 0, icon.length));

        // The tv_out button finishes the edit screen.
        screen.findViewById(R.id.tv_out).performClick();
        assertTrue(screen.isFinishing());
    }
}
