/*
 * Opens the phone maker's auto-start manager, chosen by manufacturer name, or the app's details
 * page for other makers. getDeviceType supplies the key and onViewClicked builds and starts the
 * matching intent. If that component cannot be started, it falls back to the app details page.
 */
package com.fendalin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/** Opens the phone maker's auto-start settings, or the app's own settings page elsewhere. */
public class MobileInfoUtils {
    public static String getDeviceType() {
        // Lower-cased with Locale.ROOT so the switch keys match whatever the device language; a
        // null maker gives "", which takes the default branch.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    public static void onViewClicked(String deviceType, Activity activity) {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (deviceType) {
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "huawei":
            case "honor":
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                break;
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                break;
            // Any maker not listed goes straight to the app details page.
            default:
                intent = appSettings(activity);
        }
        // The maker's component may be missing or not exported on a given ROM, and either failure
        // is caught here.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            activity.startActivity(appSettings(activity));
        }
    }

    /**
     * The "package:" URI selects this app's own details page.
     */
    private static Intent appSettings(Activity activity) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
