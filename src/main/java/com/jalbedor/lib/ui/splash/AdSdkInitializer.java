/*
 * Starts the ad SDKs according to AdConfig, using the Utils.getApp() application. GDT is
 * initialized and started only when gdtAppId is non-empty. After that, AdSdkHelper.init runs only
 * when adSwitch is non-empty.
 */
package com.jalbedor.lib.ui.splash;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class AdSdkInitializer {
    public static void initAds() {
        if (!TextUtils.isEmpty(AdConfig.gdtAppId)) {
            // Set before init, so the privacy flag governs the SDK from its start.
            GlobalSetting.setAgreePrivacyStrategy(false);
            GDTAdSdk.initWithoutStart(Utils.getApp(), AdConfig.gdtAppId);
            // Start success and failure are both ignored, so nothing here reports whether GDT came
            // up.
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                }

                @Override
                public void onStartFailed(Exception e) {
                }
            });
        }
        if (!TextUtils.isEmpty(AdConfig.adSwitch)) {
            AdSdkHelper.init(Utils.getApp());
        }
    }
}
