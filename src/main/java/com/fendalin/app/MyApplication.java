/*
 * Application entry point that sets up process-wide state: the app context, the utility library
 * and a splash lifecycle callback. It then offers static access to them. The object store is built
 * lazily on its first request, and the battery fields are shared slots that screens write and
 * read.
 */
package com.fendalin.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;
import com.fendalin.bean.MyObjectBox;
import com.fendalin.bean.WKBatteryChangeEvent;
import com.fendalin.bean.WKBatteryConnectEvent;
import com.jalbedor.lib.ui.splash.SplashActivityLifecycleCallBack;

import io.objectbox.BoxStore;

public class MyApplication extends Application {
    private static Context appContext;
    private static BoxStore boxStore;
    /** Last battery temperature in °C, written by the battery tab. */
    public static double batteryTem;
    public static WKBatteryChangeEvent batteryChangeEvent;
    public static WKBatteryConnectEvent batteryConnectEvent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getAppContext answers null.
        appContext = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(new SplashActivityLifecycleCallBack());
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The app's object store: the world clock's cities and the ring history. */
    public static synchronized BoxStore getBoxStore() {
        // The method is synchronized so that two first callers cannot build two stores; every
        // later call returns the same one.
        if (boxStore == null) {
            boxStore = MyObjectBox.builder().build();
        }
        return boxStore;
    }

    /** The Umeng app key from the manifest's UMENG_APPKEY meta-data. */
    public static String getUmengKey(Context context) {
        // A manifest without meta-data and a failed package lookup both give an empty string.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("UMENG_APPKEY", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
