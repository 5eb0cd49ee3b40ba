/*
 * Holds process-wide mutable ad and app settings as static fields, which other classes read and
 * write directly. AdSdkInitializer and AdSdkHelper read gdtAppId, csjAppId, adSwitch, userInfoJson
 * and useMediation when they start the ad SDKs.
 */
package com.jalbedor.lib.ui.splash;

public class AdConfig {
    /**
     * Empty skips the GDT setup in AdSdkInitializer.initAds.
     */
    public static String gdtAppId = "";
    /**
     * Used as the TTAdConfig app id. Empty makes AdSdkHelper skip TTAdSdk.init.
     */
    public static String csjAppId = "";
    /**
     * Any non-empty value makes AdSdkInitializer call AdSdkHelper.init. The content is not
     * inspected.
     */
    public static String adSwitch = "";
    /**
     * Parsed as a JSON object for the mediation custom local config. Empty or invalid text leaves
     * that config null.
     */
    public static String userInfoJson = "";
    /**
     * Passed straight to TTAdConfig.Builder.useMediation.
     */
    public static boolean useMediation;
    public static String appSecret = "";
    public static String tokenValue = "";
    public static String userId = "";
    public static String apiBaseUrl = "";
    public static String configUrl = "";
    public static long configTimestamp;
    public static String statUrl = "";
    public static int retryCount;
    public static int pollIntervalSec = 1;
    /**
     * Has no initializer, so it is null rather than empty until assigned.
     */
    public static String fallbackText;
    /**
     * -1 is the default value before any tab is stored.
     */
    public static int selectedTab = -1;
    public static String appVersion = "";
    public static String sdkVersion = "";
    public static String serverHost = "";
    public static int logLevel = 2;
    public static boolean debugMode = false;
    public static boolean autoLaunchEnabled = false;
    public static String adStrategy = "";
    public static String csjSplashPosId = "";
    public static String csjBannerPosId = "";
    public static String csjInterstitialPosId = "";
    public static String csjRewardPosId = "";
    public static String splashPosId = "";
    public static String bannerPosId = "";
    public static String interstitialPosId = "";
    public static String rewardPosId = "";
    public static String feedPosId = "";
    public static String nativePosId = "";
    public static long lastAdShownTime = 0;
    public static int splashTimeout = 300;
    public static int splashCountdown = 30;
    public static boolean testModeEnabled = false;
    public static String channelId = "";
    public static String channelName = "";
    public static String privacyUrl = "";
    public static String userAgreementUrl = "";
    public static boolean analyticsEnabled = true;
    public static long lastUpdateTime = 0;
    public static long sessionStartTime = 0;
    public static String deviceId = "";
    public static String regionCode = "";
    public static String carrierName = "";
    public static int adLoadMode = 1;
    public static int maxAdRequests = 3;
    public static int maxAdRetries = 4;
    public static String adUnitPrefix = "";
    public static String umengKey = "";
    public static String uploadUrl = "";
    /** Whether the ad service is on for the CSJ full-screen interstitial; off until the ad config says so. */
    public static boolean isService;
}
