package com.jalbedor.lib.ui.splash;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.umeng.analytics.AnalyticsConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configures and starts TTAdSdk from AdConfig and from personal-ad flags kept through
 * SPStaticUtils. init stores the context and calls initSdk, unless AdRewardHelper.adFree is set.
 * initSdk caches the manager, then initializes and starts the SDK once with buildAdConfig.
 * setPersonalAdEnabled rewrites the three stored flags and pushes the new state to TTAdSdk and
 * GlobalSetting. buildAdConfig reads appContext for the channel, which only init assigns.
 */
public class AdSdkHelper {
    private static Context appContext;
    /**
     * Lazily cached by get().
     */
    private static TTAdManager adManager;
    /**
     * Keys for stored values. The CSJ value is a "1"/"0" string, the GDT value is an inverted 0/1
     * int, and the KS value is a boolean.
     */
    public static String csjPersonalKey = "PERSONAL_AD_TYPE_CSJ";
    public static String gdtPersonalKey = "PERSONAL_AD_TYPE_GDT";
    public static String ksPersonalKey = "PERSONAL_AD_TYPE_KS";

    /**
     * Rebuilt on every call, so it picks up the current csjPersonalKey value. Both initSdk and
     * setPersonalAdEnabled use it.
     */
    public static TTAdConfig buildAdConfig() {
        // 不允许 SDK 获取设备隐私信息
        TTCustomController ttCustomController = new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public String getMacAddress() {
                return null;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevImei() {
                return null;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public String getDevOaid() {
                return null;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Nullable
            @Override
            public IMediationPrivacyConfig getMediationPrivacyConfig() {
                // OAID access is also denied for the mediation layer.
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }
                };
            }
        };
        // Stays null when userInfoJson is empty or fails to parse. Parse errors are swallowed.
        JSONObject customLocalConfig = null;
        if (!AdConfig.userInfoJson.isEmpty()) try {
            customLocalConfig = new JSONObject(AdConfig.userInfoJson);
        } catch (JSONException e) {
        }
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setChannel(AnalyticsConfig.getChannel(appContext));
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(AdConfig.csjAppId)
                .appName(AppUtils.getAppName())
                .useMediation(AdConfig.useMediation)
                .customController(ttCustomController)
                .titleBarTheme(1)//设置落地页的title栏主题
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .data(buildPersonalAdJson(SPStaticUtils.getString(csjPersonalKey)))
                .setMediationConfig(new MediationConfig.Builder().setMediationConfigUserInfoForSegment(userInfo).setCustomLocalConfig(customLocalConfig).build())
                .build();
        return ttAdConfig;
    }

    private static void initSdk(final Context appContext) {
        // Fetches and caches the manager before any init.
        if (adManager == null) {
            get();
        }
        // Skips init when there is no app id or the SDK is already ready, so repeated calls do not
        // initialize twice.
        if (!TextUtils.isEmpty(AdConfig.csjAppId) && !TTAdSdk.isSdkReady()) {
            TTAdSdk.init(appContext, buildAdConfig());
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    LogUtils.i("csjlog-init-success: " + TTAdSdk.isSdkReady());
                }

                @Override
                public void fail(int code, String msg) {
                    LogUtils.i("csjlog-init-fail:  code = " + code + " msg = " + msg);
                }
            });
        }
    }

    /**
     * Wraps one name/value object in a JSON array. Returns "" if building it throws.
     */
    private static String buildPersonalAdJson(String val) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", "personal_ads_type");
            json.put("value", val);

            JSONArray array = new JSONArray();
            array.put(json);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void init(Context context) {
        // An ad-free flag returns before appContext is set or anything starts.
        if (AdRewardHelper.adFree) {
            return;
        }
        appContext = context;
        initSdk(context);
    }

    public static void setPersonalAdEnabled(boolean enabled) {
        try {
            // Written before buildAdConfig so the updated config carries the new value.
            SPStaticUtils.put(csjPersonalKey, enabled ? "1" : "0");
            TTAdSdk.updateAdConfig(buildAdConfig());
            // Inverted on purpose: enabled stores 0 and disabled stores 1. The value is read back
            // and passed to GlobalSetting.
            SPStaticUtils.put(gdtPersonalKey, enabled ? 0 : 1);
            GlobalSetting.setPersonalizedState(SPStaticUtils.getInt(gdtPersonalKey, 0));

            SPStaticUtils.put(ksPersonalKey, enabled);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // On NumberFormatException, all three keys are reset to "", 0 and false.
            SPStaticUtils.put(csjPersonalKey, "");
            SPStaticUtils.put(gdtPersonalKey, 0);
            SPStaticUtils.put(ksPersonalKey, false);
        }
    }

    /**
     * The first call takes the manager from TTAdSdk. Later calls return the cached one.
     */
    public static TTAdManager get() {
        if (adManager == null) {
            adManager = TTAdSdk.getAdManager();
        }
        return adManager;
    }
}
