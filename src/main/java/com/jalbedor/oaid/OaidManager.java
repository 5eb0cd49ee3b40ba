/*
 * Holds process-wide identifier state in static fields, along with a single pending callback.
 * getOaid fills oaid lazily from a DeviceIdProvider created by reflection. It either reads
 * synchronously or starts loadIds, whose completions store the value or the NULL placeholder and
 * then fire the callback. runCallBack runs the stored runnable and then clears it, so each stored
 * runnable runs at most once. setOaid persists its value under a preference key, but on older
 * releases it uses the Android ID instead.
 */
package com.jalbedor.oaid;

import app.privacy.DeviceIdentity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;

public class OaidManager {
    private static boolean isSupportOaid;
    private static int errorCode;
    private static String oaid ="";
    private static String vaid ="";
    private static String aaid ="";
    /**
     * Stored after a failed async load so that oaid is non-empty and no new lookup starts; getOaid
     * maps it back to an empty string for callers.
     */
    private static String nullMarker = "NULL";

    // 回调
    protected static Runnable callBack;
    public static void runCallBack() {
        if (callBack != null) {
            callBack.run();
        }
        // Cleared even when null, so a second completion cannot rerun a runnable that has already
        // run.
        callBack = null;
    }


    @SuppressLint("MissingPermission")
    public static String getOaid() {
        // Only an empty value triggers a provider lookup; a cached value, including the
        // placeholder, is returned at once.
        if (TextUtils.isEmpty(oaid)) {
            try {
                DeviceIdProvider provider =
                        (DeviceIdProvider) Class.forName(LibInit.providerClassName).newInstance();
                try {
                    oaid = provider.getMacAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when getMacAddress threw or returned empty. A supported provider is read
                // synchronously; otherwise loadIds starts, and this call returns before either
                // completion sets oaid.
                if (TextUtils.isEmpty(oaid)) {
                    if (provider.isSupported()) {
                        try {
                            oaid = provider.getIMEI();
                        } catch (Exception e) {
                            // 获取失败时保留当前值
                        }
                    }else {
                        provider.loadIds(
                                () -> {
                                    oaid = provider.getIMEI();
                                    runCallBack(); // 获取到oaid 开始执行
                                },
                                () -> {
                                    oaid = nullMarker; // 追加占位
                                    runCallBack();
                                }
                        );
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return nullMarker.equals(oaid) ? "" : oaid;
    }

    public static void setOaid(String value) {
        // Above Android 7.1 (API 25) the given value is kept; on 7.1 and below the Android ID
        // replaces it, whatever was passed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            oaid = value;
            if (!TextUtils.isEmpty(oaid)) {
                SPStaticUtils.put("sm_oaid", oaid);
            }
        } else {
            String androidId = DeviceIdentity.getAndroidID();
            if (!TextUtils.isEmpty(androidId)) {
                oaid = androidId;
                SPStaticUtils.put("sm_oaid", oaid);
            }else {
                oaid = "";
            }
        }
    }


    public static String getVaid() {
        return vaid;
    }

    public static void setVaid(String vaid) {
        OaidManager.vaid = vaid;
    }

    public static String getAaid() {
        return aaid;
    }

    public static void setAaid(String aaid) {
        OaidManager.aaid = aaid;
    }

    /** 是否支持OAID */
    public static void setIsSupportOaid(boolean isSupportOaid){
        OaidManager.isSupportOaid = isSupportOaid;
    }

    public static int getErrorCode() {
        return errorCode;
    }
    public static void setErrorCode(int errorCode) {
        OaidManager.errorCode = errorCode;
    }


    /**
     * If oaid is still empty the runnable is stored and a lookup starts; it runs when the lookup
     * answers, at once or later from runCallBack. A newer runnable replaces an unrun one.
     */
    public static void setCallBack(Runnable runnable) {
        if (TextUtils.isEmpty(oaid)) {
            callBack = runnable;
            getOaid();
            // A provider that answers at once leaves no later completion to run it.
            if (!TextUtils.isEmpty(oaid)) {
                runCallBack();
            }
        }else{
            if(runnable != null)runnable.run(); // oaid已经可以获取，立马执行
        }
    }

}
