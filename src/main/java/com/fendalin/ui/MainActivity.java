/*
 * Hosts the bottom tab bar, swaps one of five fragments into fl_content when a tab is checked, and
 * tries a delayed interstitial ad on each tab change and each resume unless ad-free time is
 * active. On create it may hand off to SplashActivity once, based on a LaunchState flag. It then
 * counts the launch, stores the first-launch time, asks once for the keyguard permission and
 * registers with ReTimeLoopActivity's event bus and the network callback. It also posts app
 * details to a server endpoint and stores the returned login flag under "isLogin". onDestroy
 * undoes both registrations. initView builds the tabs and runs again after a permission result in
 * which nothing was denied.
 */
package com.fendalin.ui;

import okhttp3.Call;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.state.LaunchState;
import com.fendalin.utils.NetworkUtils2;
import com.fendalin.utils.SharedPrefsHelper;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ad.InterstitialAdManager;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.login.ui.bean.UserIsFreeBean;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class MainActivity extends com.jalbedor.baselibrary.activity.BaseActivity implements View.OnClickListener {
    private RadioGroup tabGroup;//tab
    private RadioButton worldTimeRadio, toolsRadio, reTimerRadio;
    private List<ComponentName> splashComponents = new ArrayList<>();

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * There is one permission, and missingPermissions is cleared and rebuilt on each check.
     */
    String[] permissions = new String[]{Manifest.permission.DISABLE_KEYGUARD};
    List<String> missingPermissions = new ArrayList<String>();
    private final int requestCode = 100; // 权限请求码

    private void checkFirstPermissions() {
        // The key is only written when a request is actually made, so if the permission is already
        // granted the check runs again on the next launch.
        if (SPStaticUtils.getBoolean("fristInitPermission")) {
            return;
        }
        // 判断哪些权限未授予
        missingPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permissions[i]);
            }
        }
        // The whole permissions array is requested, not only the entries found missing.
        if (missingPermissions.size() > 0) {
            SPStaticUtils.put("fristInitPermission", true);
            // 请求权限
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Adaptation is cancelled on every key press before the event goes to the default
        // handling.
        AutoSize.cancelAdapt(this); // 取消适配
        return super.onKeyDown(keyCode, event);
    }

    private void recordLaunch() {
        // Counts launches under "isclockfirst"; a first run reads 0 and stores 1.
        int isClockFirst = (int) SharedPrefsHelper.getSharedValue(this, "isclockfirst", 0);
        SharedPrefsHelper.putSharedValue(this, "isclockfirst", isClockFirst + 1);
        checkFirstPermissions();
        long firstSaveTimeStream = (long) SharedPrefsHelper.getSharedValue(this, "first_save_time", 0L);
        // The first-launch time is written only while the stored value is still 0, so later
        // launches keep the first time.
        if (firstSaveTimeStream == 0) {
            SharedPrefsHelper.putSharedValue(this, "first_save_time", System.currentTimeMillis());
        }
        // Registers with a static event bus held by ReTimeLoopActivity; onDestroy unregisters from
        // it.
        ReTimeLoopActivity.eventBus.register(this);
    }

    private RadioGroup.OnCheckedChangeListener tabCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An ad is tried before the fragment is swapped, including on the manual call made
            // from initView.
            showSplashAd();

            // 开启事务,fragment的控制是由事务来实现的
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (checkedId) {
                case R.id.rb_home:
                    // Each check creates a new fragment instance, so the state of the replaced one
                    // is not kept.
                    transaction.replace(R.id.fl_content, new WKHomeFragment()).commit();
                    break;
                case R.id.rb_shijie:
                    transaction.replace(R.id.fl_content, new WorldTimeFragment()).commit();
                    break;
                case R.id.rb_tools:
                    transaction.replace(R.id.fl_content, new ToolsFragment()).commit();
                    break;
                case R.id.rb_time:
                    transaction.replace(R.id.fl_content, new ReTimerFragment()).commit();
                    break;
                case R.id.rb_my:
                    transaction.replace(R.id.fl_content, new HomeFragment()).commit();
                    break;
            }

        }
    };


    private void showSplashAd() {
        if (AdRewardHelper.isAdFree()) {
            return; // 激活了免广告特权，不显示广告
        }

        // 延迟显示插屏广告
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 检查Activity是否还在前台
                if (resumed) {
                    // Both branches show the same interstitial; only the AdConfig value passed
                    // depends on the review-period check.
                    if (AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时")) {
                        InterstitialAdManager.showInterstitialDefaultSize(MainActivity.this, AdConfig.splashCountdown);
                    } else {
                        InterstitialAdManager.showInterstitialDefaultSize(MainActivity.this, AdConfig.splashTimeout);
                    }
                }
            }
        }, 500); // 延迟 0.5 秒
    }


    /**
     * The request is asynchronous; network errors are only logged and leave "isLogin" as it was.
     */
    public void getUserIsFree() {
        OkHttpUtils
                .post()
                .url(ServerUrls.appInHost + "api/WifiTask/getAppUserIsFreeEncry")
                .addParams("AppName", AppUtils.getAppName())
                .addParams("AppVersion", AppUtils.getAppVersionName())
                .addParams("PackageName", AppUtils.getAppPackageName())
                .addParams("Channel", AnalyticsConfig.getChannel(MainActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs", "======onError======" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "======response=========" + response);
                        try {
                            // An empty response is skipped; a parse failure, or missing data in
                            // the response, is caught and printed, so "isLogin" is left unchanged.
                            if (!TextUtils.isEmpty(response)) {
                                UserIsFreeBean userIsFree = GsonUtils.fromJson(response, UserIsFreeBean.class);
                                SPStaticUtils.put("isLogin", userIsFree.getData().isLogin());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        tabGroup = findViewById(R.id.rg_main);
        worldTimeRadio = findViewById(R.id.rb_shijie);
        toolsRadio = findViewById(R.id.rb_tools);
        reTimerRadio = findViewById(R.id.rb_time);

        //设置事件监听
        tabGroup.setOnCheckedChangeListener(tabCheckedListener);
        // The added WKHomeFragment is replaced right away by the manual onCheckedChanged call
        // below, which also tries an ad; that call does not check the radio button itself.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new WKHomeFragment()).commit();
        tabCheckedListener.onCheckedChanged(tabGroup, R.id.rb_home);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() does not return from onCreate, so launch recording, registrations and the
        // server request still run after the hand-off to SplashActivity.
        if (LaunchState.splashRequired) {
            LaunchState.splashRequired = false;
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        recordLaunch();
        splashComponents.add(new ComponentName(this, "com.fendalin.ui.SplashActivity"));
        splashComponents.add(new ComponentName(this, "com.fendalin.SplashActivityCalendar"));

        NetworkUtils2.registerNetworkCallback(this);
        getUserIsFree();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReTimeLoopActivity.eventBus.unregister(this);
        NetworkUtils2.unregisterNetworkCallback(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This matches the requestCode field, which is also 100.
        if (100 == requestCode) {
            // 如果请求被允许，那么数组里的内容为PackageManager.PERMISSION_GRANTED。
            boolean isAllGranted = false;
            // 判断是否所有的权限都已经授予
            for (int i = 0, length = grantResults.length; i < length; i++) {
                // Despite its name, isAllGranted becomes true when any result is denied. That case
                // shows a toast; otherwise, including an empty result array, initView runs again.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // 被禁止授权
                    isAllGranted = true;
                }
            }
            if (isAllGranted) {
                // 权限请求失败，一般都要给用户弹窗
                // 如果用户选择了拒绝并且不再询问，那么可以立即弹窗或者下次进入页面时弹窗
                Toast.makeText(this, "" + getResources().getString(R.string.reuqest_permission), Toast.LENGTH_SHORT).show();
            } else {
                initView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first, tries an interstitial after a 0.5 second delay.
        showSplashAd();
    }

    @Override
    public String getName() {
        // Returns the fixed name "main" that this activity reports to its base class.
        return "main";
    }
}
