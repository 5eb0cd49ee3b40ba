/*
 * Static helpers over SharedPreferences. The name argument picks the private preferences file and
 * tag picks the key, so each record lives in a file of its own choosing. Every write opens an
 * editor and commits synchronously. getApkPackageName reads the package name from an APK archive
 * on disk without installing it.
 */
package com.jalbedor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PrefsUtils {


    public static void putInt(Context mContext, String name, String tag,
                              int num) {
        SharedPreferences sp = mContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(tag, num);
        // commit writes to disk before returning. Its boolean result is ignored, so a failed write
        // goes unnoticed.
        editor.commit();
    }

    public static void putString(Context mContext, String name, String tag,
                                 String str) {
        SharedPreferences sp = mContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(tag, str);
        editor.commit();
    }

    public static int getInt(Context mContext, String name, String tag,
                              int num) {
        SharedPreferences sp = mContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // num is returned when the key is absent. A key stored as a different type makes getInt
        // throw ClassCastException.
        return sp.getInt(tag, num);
    }
    public static void remove(Context mContext, String name, String tag) {
        SharedPreferences sp = mContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(tag);
        editor.commit();
    }

    public static String getString(Context mContext, String name, String tag,
                                    String str) {
        SharedPreferences sp = mContext.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return sp.getString(tag, str);
    }

    /**
     * Returns "" when the archive cannot be parsed or any exception occurs.
     */
    public static String getApkPackageName(Context context, String apkPath) {
        String p = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageArchiveInfo(
                    apkPath, PackageManager.GET_ACTIVITIES);
            if (pInfo != null) {
                return pInfo.applicationInfo.packageName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return p;
    }
}
