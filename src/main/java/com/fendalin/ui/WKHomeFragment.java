/*
 * Home screen that shows the battery percentage, a level icon and rough charge or remaining-time
 * estimates, and links to the cooling, battery-life and optimize screens. Views are bound in
 * onViewCreated, the battery receiver is registered in onResume and unregistered in onPause, and
 * each ACTION_BATTERY_CHANGED broadcast refreshes the icon and time texts. Every broadcast also
 * copies the latest readings into static fields on MyApplication so other screens can read them.
 * The optimize entry first checks the write-settings permission and, if needed, resumes through
 * onActivityResult with request code 102. A rewarded-video flow posts an EventBus "hide_ad"
 * message that this fragment answers by clearing its banner container.
 */
package com.fendalin.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fendalin.app.MyApplication;
import com.fendalin.bean.WKBatteryChangeEvent;
import com.fendalin.bean.WKBatteryConnectEvent;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ad.BannerAdHelper;
import com.jalbedor.lib.ads.RewardVideoManager;
import com.jalbedor.lib.bean.EventMessage;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class WKHomeFragment extends Fragment {
    private TextView chargeTimeText;
    private TextView remainTimeText;
    private TextView batteryPercentText;
    private ImageView batteryImage;
    private FrameLayout adContainer;
    /**
     * Both event objects stay null until the first ACTION_BATTERY_CHANGED arrives, are created
     * lazily in the receiver and then reused for every later broadcast.
     */
    private WKBatteryConnectEvent batteryConnectEvent;
    private WKBatteryChangeEvent batteryChangeEvent;
    private TextView coolingEntry;
    private ImageView adFreeIcon;

    /**
     * The whole hours come from truncating the input, and the minutes come from the truncated
     * fraction times 60: 4.5 gives 4 and 30. Absolute values mean a negative input still reads as
     * a positive duration.
     */
    private String formatDuration(float hours) {
        int h = (int) hours;
        int m = (int) ((hours - h) * 60);
        return Math.abs(h) + "小时" + Math.abs(m) + "分钟";
    }

    /**
     * Opens the system page where the user can grant this package permission to write system
     * settings; the result comes back to onActivityResult under request code 102.
     */
    private void requestWritePermission(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + AppUtils.getAppPackageName()));
        startActivityForResult(intent, 102);
    }

    private void onAdFreeClick(View view) {
        showAdDialog();
    }

    private void onCoolingClick(View view) {
        startActivity(new Intent(getContext(), WKPhoneCoolingActivity.class));
    }

    private void onBatteryLifeClick(View view) {
        startActivity(new Intent(getContext(), WKBatteryLifeWarnActivity.class));
    }

    /**
     * On M and above, the optimize screen writes Settings.System values, so it opens straight away
     * only when canWrite is already true; below M it opens without the check.
     */
    private void onOptimizeClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("权限申请");
                builder.setMessage("修改系统设置：用于修改系统功能参数，包含：屏幕亮度、振动设置、自动同步、蓝牙设置、屏幕旋转控制和位置信息设置。如您拒绝，则无法正常使用该功能，但不影响您使用其他功能。");
                builder.setPositiveButton("授予权限", (dialog, which) -> requestWritePermission(dialog, which));
                builder.setNegativeButton("取消", (dialog, which) -> {
                });
                builder.show();
                // Returning here means the optimize screen can open only from onActivityResult
                // after the user grants the permission.
                return;
            }
            startActivity(new Intent(getContext(), WKOptimizeBatteryActivity.class));
        } else {
            startActivity(new Intent(getContext(), WKOptimizeBatteryActivity.class));
        }
    }

    /**
     * The dialog shows today's watch count from AdRewardHelper, and its positive button leads to
     * showRewardAd.
     */
    private void showAdDialog() {
        int todayAdCount = AdRewardHelper.getTodayAdCount();
        
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .title("观看视频提示")
                .content("观看一次视频可获得1小时免广告特权。\n" +
                        "累计观看三次视频可获得24小时免广告特权。\n" +
                        "今日已观看 " + todayAdCount + " 次视频。")
                .positiveText("继续观看")
                .negativeText("取消")
                .onPositive((dialog, which) -> onAdDialogPositive(dialog, which));
        
        builder.show();
    }

    private void onAdDialogPositive(MaterialDialog dialog, DialogAction which) {
        showRewardAd();
    }

    /**
     * The filter registers six actions, but only ACTION_BATTERY_CHANGED is acted on; the other
     * actions fall through and do nothing. One intent fills both event objects.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                if (batteryChangeEvent == null) batteryChangeEvent = new WKBatteryChangeEvent();
                // The voltage extra is in millivolts, so 4200 becomes "4.2V".
                batteryChangeEvent.setBatteryVoltage(intent.getIntExtra("voltage", 0) / 1000.0 + "V");
                batteryChangeEvent.setTechnology(intent.getStringExtra("technology"));
                // The temperature extra is in tenths of a degree Celsius, so 325 becomes "32.5°C".
                batteryChangeEvent.setBatteryTem(intent.getIntExtra("temperature", 0) / 10.0 + "°C");
                // WKPhoneColingFinshActivity reads this shared value to pick the drop it reports.
                MyApplication.batteryTem =intent.getIntExtra("temperature", 0) / 10.0;
                batteryChangeEvent.setStatus(intent.getIntExtra("status", -1));
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // The float cast avoids integer division, which would give 0 for every level below
                // scale; level 45 with scale 100 gives 45, and level 3 with scale 4 gives 75.
                int percent = (int)((float)level / scale * 100);
                batteryChangeEvent.setPercent(percent);
                batteryChangeEvent.setBatteryPercent(percent + "%");
                batteryChangeEvent.setBatteryHealth(intent.getIntExtra("health", -1));
                // The icon is refreshed from batteryChangeEvent before batteryConnectEvent is
                // rebuilt for the time texts.
                onBatteryInfoChanged();
                if (batteryConnectEvent == null) batteryConnectEvent = new WKBatteryConnectEvent();
                batteryConnectEvent.setPercent(percent);
                batteryConnectEvent.setBatteryHealth(intent.getIntExtra("health", -1));
                batteryConnectEvent.setBatteryTem(intent.getIntExtra("temperature", 0) / 10.0 + "°C");
                int status = intent.getIntExtra("status", -1);
                // The connected flag comes from the charge status and not from the plugged extra,
                // so a full battery on a charger also counts as connected.
                batteryConnectEvent.setConnected(status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL);
                batteryConnectEvent.setConncectType(intent.getIntExtra("plugged", -1));
                // logConnectEvent also calls updateChargeTime, so the time texts refresh only
                // through this call.
                logConnectEvent();
                MyApplication.batteryConnectEvent =  batteryConnectEvent;
                MyApplication.batteryChangeEvent =  batteryChangeEvent;
            }
        }
    };

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state reaches the receiver
     * right after registration and the screen fills in on every resume. The receiver is live only
     * between onResume and onPause.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY);
        getContext().registerReceiver(batteryReceiver, filter);
    }

    /**
     * The ranges overlap at 20 and 50, and the first matching branch wins: 20 shows ic_battery_one
     * and 50 shows ic_battery_two. A negative level matches no branch and leaves the icon
     * unchanged.
     */
    private void updateBatteryLevel() {
        int level = batteryChangeEvent.getPercent();
        batteryPercentText.setText(String.valueOf(level));
        if (level >= 0 && level < 5) {
            batteryImage.setImageResource(R.mipmap.ic_battery);
        } else if (level >= 5 && level <= 20) {
            batteryImage.setImageResource(R.mipmap.ic_battery_one);
        } else if (level >= 20 && level <= 50) {
            batteryImage.setImageResource(R.mipmap.ic_battery_two);
        } else if (level >= 50 && level <= 95) {
            batteryImage.setImageResource(R.mipmap.ic_battery_three);
        } else if (level > 95) {
            batteryImage.setImageResource(R.mipmap.ic_battery_four);
        }
    }

    private void logConnectEvent() {
        Log.d("BatteryStatusFragment", "Battery connection info: " + batteryConnectEvent.toString());
        updateChargeTime();
    }

    // Rough estimate: ten minutes per percent of charge
    private void updateChargeTime() {
        // A percent of -1 means the reading is unknown, so the previous texts are kept.
        if (batteryConnectEvent.getPercent() == -1) return;
        // Below Lollipop, neither text is ever updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (batteryConnectEvent.isConnected()) {
                if (batteryConnectEvent.getPercent() == 100) {
                    chargeTimeText.setText("已充满");
                    remainTimeText.setText("已充满");
                    return;
                }
                // Each missing percent counts as ten minutes: at 73% the time is 27 × 10 / 60 =
                // 4.5 hours, shown as 4小时30分钟.
                String duration = formatDuration((100 - batteryConnectEvent.getPercent()) * 10.0f / 60);
                chargeTimeText.setText("预计需要" + duration + "充满");
                remainTimeText.setText(String.valueOf(formatDuration((100 - batteryConnectEvent.getPercent()) * 10.0f / 60.0f)));
            } else {
                if (batteryConnectEvent.getPercent() == 100) {
                    chargeTimeText.setText("已充满");
                    remainTimeText.setText("已充满");
                    return;
                }
                // When not charging, each remaining percent counts as ten minutes of use: 30%
                // gives 300 / 60 = 5.0 hours, shown as 5小时0分钟.
                chargeTimeText.setText(Intrinsics.stringPlus("预计可用", formatDuration((batteryConnectEvent.getPercent() * 10.0f / 60.0f))));
                remainTimeText.setText(formatDuration((batteryConnectEvent.getPercent() * 10.0f / 60.0f)));
            }
        }
    }

    /**
     * Only a verified reward records the reward and broadcasts "hide_ad". A failure shows a retry
     * toast, and the completion and close callbacks do nothing.
     */
    private void showRewardAd() {
        RewardVideoManager.startRewardVideo(new RewardVideoManager.RewardCallback() {
            @Override
            public void onRewardArrived(boolean rewardVerify) {
                if (rewardVerify) {
                    ToastUtils.showLong("恭喜您获得免广告奖励");
                    AdRewardHelper.recordAdReward();
                    // This fragment's onReceiveMsg handles this message on the main thread and
                    // clears the banner.
                    EventBus.getDefault().post(new EventMessage("hide_ad"));
                }
            }

            @Override
            public void onRewardFailed() {
                ToastUtils.showLong("获取广告失败，请重试");
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdClosed(int position) {
            }
        });
    }

    private void onBatteryInfoChanged() {
        if (batteryChangeEvent != null) {
            Log.d("BatteryStatusFragment", "Battery info: " + batteryChangeEvent.toString());
            updateBatteryLevel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission is checked again because the user can come back from the settings page
        // without granting it.
        if (requestCode == 102) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(getActivity())) {
                startActivity(new Intent(getContext(), WKOptimizeBatteryActivity.class));
            } else {
                ToastUtils.showLong("需要系统设置权限");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so it is not given layout parameters from the
        // container.
        return inflater.inflate(R.layout.zh_fragment_home_new, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the EventBus registration made in onViewCreated.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // This matches the registration in onResume, so battery broadcasts stop arriving while the
        // fragment is paused.
        getContext().unregisterReceiver(batteryReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage bean) {
        // Any other message is ignored.
        if (bean.getMessage().equals("hide_ad")) {
            adContainer.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerBatteryReceiver();
        // VIP users and users with an active ad-free reward get an empty banner slot. Otherwise
        // the helper's review-period check decides between a plain banner and one shown with the
        // AdConfig.splashTimeout interval.
        if (UserPrefs.isVip(getContext()) || AdRewardHelper.isAdFree()) {
            adContainer.removeAllViews();
        }else {
        if (AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时")) {
            BannerAdHelper.showBanner(getActivity(), adContainer);
        } else {
            BannerAdHelper.showBannerWithInterval(getActivity(), adContainer,AdConfig.splashTimeout);
        }
        }

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        batteryImage = view.findViewById(R.id.iv_electricity);
        batteryPercentText = view.findViewById(R.id.tv_electricity_top);
        chargeTimeText = view.findViewById(R.id.tv_time);
        remainTimeText = view.findViewById(R.id.tv_time1);
        coolingEntry = view.findViewById(R.id.rl_wdgj);
        adContainer = view.findViewById(R.id.fl_banner_ad);
        adFreeIcon = view.findViewById(R.id.iv_ad_free);
        // Here the icon is hidden based on the adFree field, while onResume calls isAdFree().
        if (AdRewardHelper.adFree) {
            adFreeIcon.setVisibility(View.GONE);
        }
        adFreeIcon.setOnClickListener(this::onAdFreeClick);
        coolingEntry.setOnClickListener(this::onCoolingClick);
        view.findViewById(R.id.rl_dcyj).setOnClickListener(this::onBatteryLifeClick);
        view.findViewById(R.id.rl_dcycjc).setOnClickListener(this::onOptimizeClick);
    }
}
