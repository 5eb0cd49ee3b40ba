package com.jalbedor.lib.ui.splash;

/**
 * The splash step between the consent and the main screen. This app configures no splash ad
 * ({@link AdConfig#splashPosId} is empty), so the splash goes straight on.
 */
public class SplashManager {
    static void showSplash(Runnable next) {
        next.run();
    }

    /** The splash is over; nothing is left waiting on it. */
    public static void onSplashFinish() {
    }

    /** The app leaves for an outside page: its return shows no splash. */
    public static void disableBackgroundLoop() {
        SplashActivityLifecycleCallBack.apuseLoop();
    }
}
