package com.jalbedor.lib.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * Shows the splash again when the app comes back from the background (a hot start), unless the
 * app itself left for an outside page just before ({@link #pauseLoop()}).
 */
public class SplashActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks {
    private static boolean paused;
    /**
     * Activities now started. A change from 0 to 1 means the app came to the foreground.
     */
    private int started;

    /** The next return from the background shows no splash. */
    public static void pauseLoop() {
        paused = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        // The splash itself is skipped, or its own start would launch another splash.
        if (started != 1 || activity instanceof BaseSplashActivity) {
            return;
        }
        if (paused) {
            // The pause flag serves one return only, then clears.
            paused = false;
        } else if (SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false)) {
            Intent splash = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (splash != null) {
                // The launcher intent with the flag tells the splash to skip main and the member
                // page.
                activity.startActivity(splash.putExtra(BaseSplashActivity.EXTRA_HOT_START, true));
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
