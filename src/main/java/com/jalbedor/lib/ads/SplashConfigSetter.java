/*
 * Copies the non-empty arguments into AdConfig's static fields, leaving a field untouched when its
 * argument is null or empty. VipLauncher later reads these fields into the VIP page intent.
 */
package com.jalbedor.lib.ads;

import android.text.TextUtils;

import com.jalbedor.lib.ui.splash.AdConfig;

/**
 * 更新 AdConfig 中的配置项，只写入非空值。
 */
public class SplashConfigSetter {

    public static void updateSplashConfig(String deviceId, String appVersion, String sdkVersion) {
        if (TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(appVersion) && TextUtils.isEmpty(sdkVersion)) {
            return;
        }

        if (!TextUtils.isEmpty(deviceId)) {
            AdConfig.deviceId = deviceId;
        }
        if (!TextUtils.isEmpty(appVersion)) {
            AdConfig.appVersion = appVersion;
        }
        if (!TextUtils.isEmpty(sdkVersion)) {
            AdConfig.sdkVersion = sdkVersion;
        }
    }
}
