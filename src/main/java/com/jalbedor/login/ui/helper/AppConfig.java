package com.jalbedor.login.ui.helper;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

/** Login settings of this build. */
public class AppConfig {
    /** Offers the carrier's one-tap sign-in where the device supports it. */
    public static boolean oneClickEnabled = true;

    /**
     * The channel as Umeng's analytics config reports it for this install.
     */
    public static String getChannel(Context context) {
        return AnalyticsConfig.getChannel(context);
    }
}
