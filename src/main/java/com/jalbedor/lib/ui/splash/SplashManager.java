package com.jalbedor.lib.ui.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jalbedor.lib.utils.SplashClickEyeManager;

/**
 * The splash ad between the consent and the main screen: the Pangle splash for
 * {@link AdConfig#splashPosId}, kept for the main screen's click-eye view; the splash goes on
 * when the ad ends or fails, and at once when no position is configured (this app sets none).
 */
public class SplashManager {
    /**
     * The flow waiting for the splash to end; cleared when it runs.
     */
    private static Runnable pending;

    static void showSplash(Activity activity, Runnable next) {
        if (TextUtils.isEmpty(AdConfig.splashPosId)) {
            // With no position set the flow goes on at once and nothing is kept for the click-eye
            // view.
            next.run();
            return;
        }
        pending = next;
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdSlot.Builder().setCodeId(AdConfig.splashPosId).build(),
                new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Error, timeout, skip and time-over all end the splash; pending makes
                        // sure the flow runs only once.
                        onSplashFinish();
                    }

                    @Override
                    public void onTimeout() {
                        onSplashFinish();
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        // Kept before the view is shown so the main screen can take over the same
                        // view.
                        SplashClickEyeManager.getInstance().setSplashInfo(ad, ad.getSplashView());
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onAdSkip() {
                                onSplashFinish();
                            }

                            @Override
                            public void onAdTimeOver() {
                                onSplashFinish();
                            }
                        });
                        activity.setContentView(ad.getSplashView());
                    }
                }, AdConfig.splashTimeout);
    }

    /** The splash is over: the flow goes on, once. */
    public static void onSplashFinish() {
        Runnable next = pending;
        pending = null;
        if (next != null) {
            next.run();
        }
    }

    /** The app leaves for an outside page: its return shows no splash. */
    public static void disableBackgroundLoop() {
        SplashActivityLifecycleCallBack.pauseLoop();
    }
}
