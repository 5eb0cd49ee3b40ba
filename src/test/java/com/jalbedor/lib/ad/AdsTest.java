/*
 * Robolectric tests of the ad flow against an in-process BackendServer started by AppBackend: the
 * splash storing the ad switch and network orders, banners, interstitials with their interval,
 * daily limit and VIP skip, fallback along the network order, reward videos, and SDK start with
 * the personalised setting. setUp clears both preference stores, resets the static adFree flag and
 * turns the server's ad switch on. Tests mix real sleeps with looper draining, waiting on work
 * that reports back through the main looper. Static AdConfig ids a test changes are reset in
 * finally blocks so they do not carry into later tests.
 */
package com.jalbedor.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fendalin.AppBackend;
import com.fendalin.ui.DefaultRingtone;
import com.fendalin.ui.MainActivity;
import com.fendalin.ui.SplashActivity;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.lib.ui.splash.AdSdkHelper;
import com.jalbedor.login.ui.helper.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DefaultRingtone.Manager.class, DefaultRingtone.Tone.class})
public class AdsTest {
    // A fresh server per test, started in setUp, whose adsOn switch a test can flip between
    // starts.
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SPStaticUtils.clear();
        SPUtils.getInstance().clear();
        // The flag is static and lives across tests in the same JVM, so it is reset by hand.
        AdRewardHelper.adFree = false;
        server = AppBackend.start();
        server.adsOn = true;
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        SPStaticUtils.put("fristInitPermission", true);
    }

    // Polls up to 100 times, sleeping 30 ms of real time and draining the main looper each pass,
    // about three seconds at most; on timeout it just returns, and the caller's assertion reports
    // the failure.
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A start from the launcher: the splash fetches the ad config, then the main screen opens. */
    private MainActivity start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes once it has fetched the config and started the next screen.
        idleUntil(splash::isFinishing);
        // The main screen is built from the intent the splash started, so it receives the same
        // extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theSplashStoresTheAdSwitchAndOrderAndSetsTheIds() throws Exception {
        start();
        assertTrue(SPStaticUtils.getBoolean("is_open_ad"));
        // The stored interstitial order includes an sdktype 2 entry, and the reward order starts
        // with an entry of AdIndex 1, wait 3.0 and sdktype 3.
        assertTrue(SPUtils.getInstance().getString("InterstitialData").contains("\"sdktype\":2"));
        assertTrue(SPUtils.getInstance().getString("IncentiveVideoData").startsWith("[{\"AdIndex\":1,\"wait\":3.0,\"sdktype\":3}"));
        // The banner id from BuildConfig is copied into the static AdConfig during the splash.
        assertEquals(com.fendalin.BuildConfig.CSJ_BANNER_ID, AdConfig.bannerPosId);
        assertTrue(AdConfig.isService);

        // A second start with the server's switch off stores false for the same key.
        server.adsOn = false;
        start();
        assertFalse(SPStaticUtils.getBoolean("is_open_ad"));
    }

    @Test
    public void bannersShowUnlessVipOrAdFreeAndAWatchedVideoHidesThem() throws Exception {
        MainActivity main = start();
        FrameLayout banner = main.findViewById(R.id.fl_banner_ad);
        // The banner loads asynchronously, so the test waits until a view has been added to the
        // container.
        idleUntil(() -> banner.getChildCount() > 0);
        assertTrue(banner.getChildCount() > 0);

        // The ad-free button asks in a dialog; confirming plays a reward video, whose reward sets
        // ad-free status, counts one ad today and empties the banner container.
        main.findViewById(R.id.iv_ad_free).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(AdRewardHelper::isAdFree);
        assertTrue(AdRewardHelper.isAdFree());
        assertEquals(1, AdRewardHelper.getTodayAdCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());

        // Clears the expiry in both preference stores, so from here only VIP status can keep the
        // banner away.
        SPStaticUtils.put("ad_free_until", 0L);
        SPUtils.getInstance().put("ad_free_until", 0L);
        UserPrefs.setVip(main, true);
        // Switching tabs away and back has the home screen reconsider its banner; a second of
        // shadowed clock later it is still empty.
        main.findViewById(R.id.rb_time).performClick();
        main.findViewById(R.id.rb_home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.fl_banner_ad)).getChildCount());
    }

    @Test
    public void interstitialsFollowTheOrderAndSkipVips() throws Exception {
        MainActivity main = start();
        // The main screen's interstitial comes half a second after it opens: GDT first in the order.
        AdConfig.interstitialPosId = "interstitial-slot";
        try {
            // Advancing the clock a second passes the half-second delay so the scheduled
            // interstitial is requested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

            // Within the interval the next one is skipped.
            org.robolectric.shadows.ShadowDialog.reset();
            InterstitialAdManager.showInterstitialDefaultSize(main, 0);
            // Real sleep lets off-main-thread work run before the looper is drained.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());

            // A daily count of one: the first passes, the second of the day does not.
            SPStaticUtils.put("ad_inter_start_time", 0L);
            // The arguments carry the daily limit of one and the count_ prefix, set apart from the
            // main screen's own calls.
            InterstitialAdManager.showInterstitialIfEligible(main, 300, 300, true, 1, "", "interstitial-slot", 0, "count_");
            idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
            org.robolectric.shadows.ShadowDialog.reset();
            SPStaticUtils.put("ad_inter_start_time", 0L);
            // The same call again on the same day finds the limit of one used up.
            InterstitialAdManager.showInterstitialIfEligible(main, 300, 300, true, 1, "", "interstitial-slot", 0, "count_");
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());

            SPStaticUtils.put("ad_inter_start_time", 0L);
            // With the interval cleared again, only VIP status stops the next interstitial.
            UserPrefs.setVip(main, true);
            InterstitialAdManager.showInterstitialDefaultSize(main, 0);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        } finally {
            // Restores the static id so later tests start without an interstitial slot.
            AdConfig.interstitialPosId = "";
        }
    }

    @Test
    public void anInterstitialNetworkErrorFallsBackToTheNextInTheOrder() throws Exception {
        MainActivity main = start();
        AdConfig.interstitialPosId = "interstitial-slot";
        // Both slot ids are set so the second network in the order has somewhere to load from.
        AdConfig.csjInterstitialPosId = "full-screen-slot";
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Clearing logs and dialogs first means every match below comes from this one attempt.
            org.robolectric.shadows.ShadowLog.clear();
            org.robolectric.shadows.ShadowDialog.reset();
            SPStaticUtils.put("ad_inter_start_time", 0L);
            // Makes the GDT interstitial report no ad, forcing the fallback.
            com.qq.e.ads.interstitial2.UnifiedInterstitialAD.noAdForTest();
            InterstitialAdManager.showInterstitialIfEligible(main, 300, 300, false, 0, "", "interstitial-slot", 0, "fallback_");
            // GDT (first in the order) reports no ad; the CSJ full-screen video is loaded and played.
            java.util.function.Predicate<String> logged = text -> org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
            // The full-screen video's close log is the last step, so waiting for it covers the
            // whole fallback.
            idleUntil(() -> logged.test("FullVideoAd close"));
            assertTrue(logged.test("onNoAD"));
            assertTrue(logged.test("FullVideoAd show"));
            // No interstitial dialog appears, since the first network had no ad.
            assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        } finally {
            AdConfig.interstitialPosId = "";
            AdConfig.csjInterstitialPosId = "";
        }
    }

    @Test
    public void aRewardOrderSkipsWhatCannotPlayAndSaysWhenNothingCan() throws Exception {
        MainActivity main = start();
        // the removed network first, then CSJ: the CSJ video plays and the reward arrives
        SPUtils.getInstance().put("IncentiveVideoData", "[{\"sdktype\":1},{\"sdktype\":3}]");
        // The ad-free button and its confirmation start a reward video along the stored order.
        main.findViewById(R.id.iv_ad_free).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(AdRewardHelper::isAdFree);
        assertTrue(AdRewardHelper.isAdFree());

        // only GDT, which has no reward slot here: the user is told
        AdRewardHelper.adFree = false;
        // Clears the previous reward's expiry in both stores so this attempt starts from not
        // ad-free.
        SPStaticUtils.put("ad_free_until", 0L);
        SPUtils.getInstance().put("ad_free_until", 0L);
        SPUtils.getInstance().put("IncentiveVideoData", "[{\"sdktype\":2}]");
        main.findViewById(R.id.iv_ad_free).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reads the latest toast's text from its message view, or null while none has been shown.
        java.util.function.Supplier<String> toast = () -> org.robolectric.shadows.ShadowToast.getLatestToast() == null ? null
                : ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
        // Waits for the failure toast, shown once no network in the order can play.
        idleUntil(() -> "获取广告失败，请重试".equals(toast.get()));
        assertEquals("获取广告失败，请重试", toast.get());
        // No reward is granted when nothing played.
        assertFalse(AdRewardHelper.isAdFree());
    }

    @Test
    public void theSdksStartAndTheirPersonalisedSettingFollowsTheSwitch() {
        // An app id and the "on" switch let initAds start the CSJ SDK, which then reports ready.
        AdConfig.csjAppId = "csj-app";
        AdConfig.adSwitch = "on";
        com.jalbedor.lib.ui.splash.AdSdkInitializer.initAds();
        assertTrue(com.bytedance.sdk.openadsdk.TTAdSdk.isSdkReady());
        AdConfig.adSwitch = "";
        // The two SDKs store the setting in opposite forms: off writes "0" for CSJ and 1 for GDT,
        // on writes "1" and 0.
        AdSdkHelper.setPersonalAdEnabled(false);
        assertEquals("0", SPStaticUtils.getString(AdSdkHelper.csjPersonalKey));
        assertEquals(1, SPStaticUtils.getInt(AdSdkHelper.gdtPersonalKey));
        AdSdkHelper.setPersonalAdEnabled(true);
        assertEquals("1", SPStaticUtils.getString(AdSdkHelper.csjPersonalKey));
        assertEquals(0, SPStaticUtils.getInt(AdSdkHelper.gdtPersonalKey));
    }
}
