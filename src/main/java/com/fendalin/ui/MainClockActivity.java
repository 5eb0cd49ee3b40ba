/*
 * Hosts the app's main screen: a radio-button bar that swaps one fragment container between home,
 * world time, timer, tools and personal pages, reporting each switch except home to EventReporter.
 * onCreate may hand off to SplashActivity first, then counts launches, records a first-run time,
 * asks once for the keyguard permission, subscribes to the shared ReTimeLoopActivity event bus and
 * network callbacks, and starts a server check whose result is stored under "isLogin". onDestroy
 * undoes the bus and network registrations. A new intent can attach the splash "click eye"
 * floating ad view, which SplashClickEyeListener removes when its animation ends.
 */
package com.fendalin.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.common.eventbus.Subscribe;
import com.fendalin.R;
import com.fendalin.bean.ReTimeBean;
import com.fendalin.state.LaunchState;
import com.fendalin.utils.DensityUtil;
import com.fendalin.utils.SharedPrefsHelper;
import com.fendalin.utils.NetworkUtils2;
import app.privacy.EventReporter;
import com.jalbedor.lib.ad.InterstitialAdManager;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.lib.utils.SplashClickEyeManager;
import com.jalbedor.login.ui.bean.UserIsFreeBean;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

import okhttp3.Call;

public class MainClockActivity extends com.jalbedor.baselibrary.activity.BaseActivity implements View.OnClickListener {
    private RadioGroup radioGroupMain;
    private RadioButton rb_shijie;
    private RadioButton rb_time;
    private RadioButton rb_tools;
    /**
     * Filled in onCreate with component names for the two splash activity classes, one per add
     * call.
     */
    private List<ComponentName> componentNames = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clock;
    }

    @Override
    public String getName() {
        return "main";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LaunchState.splashRequired is a static one-shot flag: clearing it before starting
        // SplashActivity means a later MainClockActivity is not redirected again.
        if (LaunchState.splashRequired) {
            LaunchState.splashRequired = false;
            startActivity(new Intent(MainClockActivity.this, SplashActivity.class));
            finish();
        }

        // finish() only schedules closing, so the setup below still runs for this instance even
        // after a splash redirect.
        startApp();
        componentNames.add(new ComponentName(this, "com.fendalin.ui.SplashActivity"));
        componentNames.add(new ComponentName(this, "com.fendalin.SplashActivityCalendar"));
        NetworkUtils2.registerNetworkCallback(this);
        getUserIsFree();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Must run before the bus is used, since it registers this activity on
     * ReTimeLoopActivity.eventBus; onDestroy unregisters it.
     */
    private void startApp() {
        // Launch counter stored as an int: absent reads as 0 and becomes 1, so the third launch
        // stores 3.
        SharedPrefsHelper.putSharedValue(this, "isclockfirst", (int) SharedPrefsHelper.getSharedValue(this, "isclockfirst", 0) + 1);
        initPermission();
        long installDate = (long) SharedPrefsHelper.getSharedValue(this, "first_save_time", 0L);
        // A stored value of 0 means no first-run time yet; the current time is written once and
        // later launches keep it.
        if (installDate == 0) {
            SharedPrefsHelper.putSharedValue(this, "first_save_time", System.currentTimeMillis());
        }

        ReTimeLoopActivity.eventBus.register(this);
    }


    /**
     * Subscribes to ReTimeBean posts on the shared bus while registered; the empty body means
     * delivery has no effect here.
     */
    @Subscribe
    public void onEvent(ReTimeBean timeBean) {
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the click-eye setup only when an existing instance is brought back with a new
        // intent, not on first creation.
        initSplashClickEyeData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Turns off AutoSize adaptation for this activity on any key press, before the default key
        // handling.
        AutoSize.cancelAdapt(this);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Permissions asked for at startup; initPermission checks each entry and collects the missing
     * ones in mPermissionList.
     */
    String[] permissions = new String[]{
            Manifest.permission.DISABLE_KEYGUARD
    };
    List<String> mPermissionList = new ArrayList<>();
    private final int mRequestCode = 100;


    /**
     * Asks at most once per install: the "fristInitPermission" flag is set only when something was
     * missing, so while everything stays granted the check repeats on each launch. The request
     * passes the whole permissions array, not only the missing entries.
     */
    private void initPermission() {
        if (SPStaticUtils.getBoolean("fristInitPermission")) {
            return;
        }
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            SPStaticUtils.put("fristInitPermission", true);
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored; with code 100, one denied entry shows the
        // toast and skips initView.
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                // One denial is enough to show the toast.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                Toast.makeText(MainClockActivity.this, getResources().getString(R.string.reuqest_permission) + "", Toast.LENGTH_SHORT).show();
            } else {
                // initView is called from here only when every result is granted.
                initView();
            }
        }
    }


    /**
     * Adds a WKHomeFragment and then calls the listener directly with rb_home, which replaces it
     * with a fresh WKHomeFragment, so the container ends up with the home page.
     */
    @Override
    protected void initView() {
        radioGroupMain = findViewById(R.id.rg_main);
        rb_shijie = findViewById(R.id.rb_shijie);
        rb_tools = findViewById(R.id.rb_tools);
        rb_time = findViewById(R.id.rb_time);
        radioGroupMain.setOnCheckedChangeListener(onChangedListener);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new WKHomeFragment()).commit();
        onChangedListener.onCheckedChanged(radioGroupMain, R.id.rb_home);
    }

    /**
     * Each check change builds a new fragment and replaces the container with it, so switching
     * tabs never reuses an earlier fragment instance; ids not listed leave the container unchanged
     * and the transaction is not committed.
     */
    private RadioGroup.OnCheckedChangeListener onChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            FragmentManager ft = getSupportFragmentManager();
            FragmentTransaction transaction = ft.beginTransaction();
            switch (i) {
                case R.id.rb_home:
                    transaction.replace(R.id.fl_content, new WKHomeFragment()).commit();
                    break;
                case R.id.rb_shijie:
                    transaction.replace(R.id.fl_content, new WorldTimeFragment()).commit();
                    EventReporter.report("mod_word_time");
                    break;
                case R.id.rb_time:
                    transaction.replace(R.id.fl_content, new ReTimerFragment()).commit();
                    EventReporter.report("mod_retimer");
                    break;
                case R.id.rb_tools:
                    transaction.replace(R.id.fl_content, new ToolsFragment()).commit();
                    EventReporter.report("mod_tool");
                    break;
                case R.id.rb_my:
                    transaction.replace(R.id.fl_content, new HomeFragment()).commit();
                    EventReporter.report("mod_mine");
                    break;
            }
        }
    };




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations in startApp and onCreate; without it the static bus would keep
        // a reference to this finished activity.
        ReTimeLoopActivity.eventBus.unregister(this);
        NetworkUtils2.unregisterNetworkCallback(this);
    }


    /**
     * Ads are enabled for any user UserPrefs does not mark as VIP.
     */
    public boolean isOpenAd() {
        return !UserPrefs.isVip(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("mrs","=============onResume========");
        // On each resume the default-size interstitial is requested with the splash countdown
        // value, and closeAd is called right after it.
        InterstitialAdManager.showInterstitialDefaultSize(this, AdConfig.splashCountdown);
        InterstitialAdManager.closeAd();
    }


    /**
     * When the manager reports no click-eye support, its static splash data is cleared and nothing
     * is attached. Otherwise the floating view is added and the listener is bound to the stored
     * splash ad.
     */
    private void initSplashClickEyeData() {
        SplashClickEyeManager instance = SplashClickEyeManager.getInstance();
        //判断是否支持并触发闪屏点睛功能，不支持的话清空静态数据，避免内存泄漏
        if (!instance.isSupportSplashClickEye()) {
            instance.clearSplashStaticData();
            return;
        }
        View decorView = addSplashClickEyeView();
        // A non-null view means the floating view was attached, so the window transition is
        // disabled to keep it in place.
        if (decorView != null) {
            //去除跳转动画
            overridePendingTransition(0, 0);
        }
        TTSplashAd splashAd = instance.getSplashAd();

        SplashClickEyeListener splashClickEyeListener = new SplashClickEyeListener(decorView, splashAd);
        // With no stored splash ad, no listener is set, so onSplashClickEyeAnimationFinish will
        // never clean up the view for this call.
        if (splashAd != null) {
            splashAd.setSplashClickEyeListener(splashClickEyeListener);
        }
    }

    /**
     * 设置需要添加点睛view的根布局，让点睛view漂浮在根布局上
     * 如果使用decorView，需要自己传一个布局进去
     *
     * @return 返回点睛view，用来判断是否设置成功
     */
    private View addSplashClickEyeView() {
        SplashClickEyeManager instance = SplashClickEyeManager.getInstance();
        TTSplashAd splashAd = instance.getSplashAd();
        // Animates the stored splash view between the decor view and the content view; when the
        // animation ends, the ad is told so through splashClickEyeAnimationFinish. The returned
        // view is null when nothing was attached.
        View view = instance.startSplashClickEyeAnimationInTwoActivity((ViewGroup) getWindow().getDecorView(), (ViewGroup) findViewById(android.R.id.content), new SplashClickEyeManager.AnimationCallBack() {
            @Override
            public void animationStart(int animationTime) {
            }

            @Override
            public void animationEnd() {
                splashAd.splashClickEyeAnimationFinish();
            }
        });
        return view;
    }


    /**
     * Holds the floating view and ad through soft references, so the garbage collector may clear
     * them under memory pressure without this listener keeping them alive.
     */
    static class SplashClickEyeListener implements ISplashClickEyeListener {

        private SoftReference<View> mSplashView;
        private SoftReference<TTSplashAd> mSplashAd;

        public SplashClickEyeListener(View view, TTSplashAd ad) {
            mSplashView = new SoftReference<>(view);
            mSplashAd = new SoftReference<>(ad);
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            // If the soft reference has been cleared, view removal is skipped, but the static
            // splash data below is still cleared.
            if (mSplashView != null && mSplashView.get() != null) {
                mSplashView.get().setVisibility(View.GONE);
                DensityUtil.removeFromParent(mSplashView.get());
                mSplashView = null;
                mSplashAd = null;
            }
            // Runs in both branches, so the manager's static splash data is released even when the
            // view is already gone.
            SplashClickEyeManager.getInstance().clearSplashStaticData();
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            return false;
            //返回true开启闪屏点睛，返回false保存静态数据，用于闪屏结束时判断
        }
    }


    /**
     * 获取用户是否是vip
     */
    public void getUserIsFree() {
        // Posts the app name, version, package and analytics channel to the server. An error is
        // only logged. A non-empty response is parsed into UserIsFreeBean, and its data's login
        // flag is saved under "isLogin".
        OkHttpUtils.post()
                .url(ServerUrls.appInHost + "api/WifiTask/getAppUserIsFreeEncry")
                .addParams("AppName", AppUtils.getAppName())
                .addParams("AppVersion", AppUtils.getAppVersionName())
                .addParams("PackageName", AppUtils.getAppPackageName())
                .addParams("Channel", AnalyticsConfig.getChannel(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("mrs","======onError======"+e.getMessage());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs","======response========="+response);
                        try {
                            // Empty or null responses are skipped; malformed JSON or missing data
                            // throws inside the try and is only printed.
                            if (!TextUtils.isEmpty(response)) {
                                UserIsFreeBean completeBean = GsonUtils.fromJson(response, UserIsFreeBean.class);
                                boolean isLogin = completeBean.getData().isLogin();
                                SPStaticUtils.put("isLogin",isLogin);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
