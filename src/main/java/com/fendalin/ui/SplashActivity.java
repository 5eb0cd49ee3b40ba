/*
 * Fills in the app-specific hooks of BaseSplashActivity: ad configuration, third-party start-up,
 * the main and membership screens, and the package check. initAdConfig copies build-time ids from
 * BuildConfig into AdConfig, initThirdPartySdks starts the ad SDK and Umeng analytics, and
 * goToMain notifies SplashManager before opening MainActivity. Back and Home key events are
 * consumed here.
 */
package com.fendalin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.BuildConfig;
import com.fendalin.app.MyApplication;
import com.fendalin.utils.ConfigConstants;
import com.fendalin.utils.NetworkUtils2;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ads.CallbackMarker;
import com.jalbedor.lib.ads.StringConfig;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.lib.ui.splash.AdSdkHelper;
import com.jalbedor.lib.ui.splash.BaseSplashActivity;
import com.jalbedor.lib.ui.splash.SplashManager;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.UserLoginActivity;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends BaseSplashActivity {

    @Override
    protected void initAdConfig() {
        AdConfig.splashPosId = "";
        AdConfig.feedPosId = "";
        StringConfig.channel  = "";
        // The ad ids of this build; the reward video reads its ids from apiBaseUrl and configUrl.
        AdConfig.csjAppId = BuildConfig.CSJ_AppId;
        AdConfig.gdtAppId = BuildConfig.GDT_AppId;
        AdConfig.bannerPosId = BuildConfig.CSJ_BANNER_ID;
        AdConfig.csjInterstitialPosId = BuildConfig.CSJ_NEW_INTERACTIONEXPRESS_ID;
        AdConfig.interstitialPosId = BuildConfig.GDT_INTERACTION_ID;
        AdConfig.apiBaseUrl = BuildConfig.CSJ_CodeId;
        AdConfig.configUrl = BuildConfig.GDT_REWARD_VIP_CODE_ID;
    }

    @Override
    protected void goToMain() {
        SplashManager.onSplashFinish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void initThirdPartySdks() {
        AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时");
        AdSdkHelper.init(MyApplication.getAppContext());
        // Umeng is initialized twice: first with the key from MyApplication, then with
        // ConfigConstants' key and the channel read from AnalyticsConfig.
        UMConfigure.init(this, 1, MyApplication.getUmengKey(this));
        String channel = AnalyticsConfig.getChannel(this);
        Log.d("channal1", channel);
        UMConfigure.init(this, ConfigConstants.UMENG_APP_KEY, channel, 1, null);
        // Logging off and encryption on are set after both init calls.
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
    }

    @Override
    protected void openMemberPage() {
        // If the "isLogin" flag is set but isWayWaterLogin is false, the login screen opens; in
        // every other case the member screen opens.
        boolean isLogin = SPStaticUtils.getBoolean("isLogin");
        //没登录页面
        if (isLogin && !UserPrefs.isWayWaterLogin(this)) {
            Intent intentToLogin = new Intent(SplashActivity.this, UserLoginActivity.class);
            startActivity(intentToLogin);
        } else {
            Intent intent1 = new Intent(SplashActivity.this, MemberVipActivity.class);
            // AdConfig values and the CallbackMarker class name are passed as extras under these
            // keys.
            intent1.putExtra("user_WxAppid", AdConfig.deviceId);
            intent1.putExtra("AuthSDKInfoStr", AdConfig.appVersion);
            intent1.putExtra("kfNumber", AdConfig.sdkVersion);
            intent1.putExtra("clsName", CallbackMarker.class.getName());
            startActivity(intent1);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("mrsReceive", "=======SplashActivity======");
        SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false);
    }

    /**
     * Nothing extra runs after the splash here.
     */
    @Override
    protected void afterSplash() {

    }

    @Override
    public boolean checkSupportedPackage() {
        // Defers wholly to NetworkUtils2.isSupportedPackage.
        if(NetworkUtils2.isSupportedPackage()){
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true skips the default handling, so Back does not close the splash screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
