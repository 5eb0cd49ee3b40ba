package com.jalbedor.lib.utils;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fendalin.utils.DensityUtil;

/**
 * Keeps the splash ad and its view between the splash screen and the main screen, which floats the
 * view over its own window ("click-eye"). Nothing is kept while no splash ad was shown.
 */
public class SplashClickEyeManager {
    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }

    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();
    private TTSplashAd splashAd;
    private View splashView;

    public static SplashClickEyeManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the splash ad the splash screen showed, and its view. */
    public void setSplashInfo(TTSplashAd ad, View view) {
        splashAd = ad;
        splashView = view;
    }

    public boolean isSupportSplashClickEye() {
        // Both must be kept; clearSplashStaticData makes this false again.
        return splashAd != null && splashView != null;
    }

    public void clearSplashStaticData() {
        splashAd = null;
        splashView = null;
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    /** Moves the kept splash view onto the new screen's window and plays its end; null when none is kept. */
    public View startSplashClickEyeAnimationInTwoActivity(ViewGroup decorView, ViewGroup contentView, AnimationCallBack callBack) {
        if (splashView == null) {
            return null;
        }
        // A view that still has a parent cannot be added elsewhere, so it comes off the splash
        // screen first.
        DensityUtil.removeFromParent(splashView);
        decorView.addView(splashView);
        // No animation runs: start reports 0 ms and end follows at once.
        callBack.animationStart(0);
        callBack.animationEnd();
        // Returned so the caller can take the view off its window later.
        return splashView;
    }
}
