/*
 * Lets the user pick a countdown on hour, minute and second wheels plus a remark, then starts
 * ReTimeLoopActivity with a running ReTimeBean in the "bean" extra. Wheel positions are restored
 * from and saved to SPStaticUtils preferences, and a row of cards built in populateQuickSelect
 * jumps the wheels to preset durations. Tapping the ringtone area changes the system default
 * ringtone. On Android 6.0 and up the write-settings permission is requested first, and
 * onActivityResult tells the settings return (code 102) from the picker return (code 101). A
 * banner ad is shown on resume to users who are neither VIP nor ad-free.
 */
package com.fendalin.ui;

import app.privacy.EventReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ArrayUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.fendalin.bean.ReTimeBean;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ad.BannerAdHelper;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.lib.ui.splash.SplashManager;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.xuexiang.xui.widget.picker.wheelview.WheelView;
import com.xuexiang.xui.widget.picker.widget.adapter.NumericWheelAdapter;

import java.util.List;

public class ReTimerFragment extends Fragment implements View.OnClickListener {


    WheelView hourWheel;
    WheelView minuteWheel;
    WheelView secondWheel;
    EditText remarkEdit;
    View startButton;
    View ringtoneSpace;
    TextView ringtoneName;
    LinearLayout quickSelectLayout;

    FrameLayout adContainer;

    /**
     * A preset duration shown as a card; its numbers are used directly as wheel indices.
     */
    class QuickSelectItem {
        String label;
        int hours;
        int minutes;
        int seconds;

        public QuickSelectItem(String label, int hours, int minutes, int seconds) {
            this.label = label;
            this.hours = hours;
            this.minutes = minutes;
            this.seconds = seconds;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    /**
     * Reads the preset from the card's tag. Each wheel adapter starts at 0, so an index equals its
     * value: the 12-hour card selects hour item 12.
     */
    private View.OnClickListener quickSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ReTimerFragment.QuickSelectItem item = (QuickSelectItem) view.getTag();

            hourWheel.setCurrentItem(item.hours);
            minuteWheel.setCurrentItem(item.minutes);
            secondWheel.setCurrentItem(item.seconds);
        }
    };

    /**
     * Appends one CardView per preset to quickSelectLayout, in list order.
     */
    private void populateQuickSelect() {
        Context context = getContext();
        // Without a context, as when detached, no cards are built.
        if (context == null) return;
        List<QuickSelectItem> quickSelectItems = ArrayUtils.asArrayList(
                new QuickSelectItem("5分钟", 0, 5, 0),
                new QuickSelectItem("10分钟", 0, 10, 0),
                new QuickSelectItem("25分钟", 0, 25, 0),
                new QuickSelectItem("30分钟", 0, 30, 0),
                new QuickSelectItem("45分钟", 0, 45, 0),
                new QuickSelectItem("12小时", 12, 0, 0)
        );
        for (QuickSelectItem item : quickSelectItems) {
            CardView cardView = new CardView(context);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.rightMargin = SizeUtils.dp2px(10);
            cardView.setLayoutParams(lp);
            cardView.setCardBackgroundColor(Color.LTGRAY);
            int pd = SizeUtils.dp2px(15);
            cardView.setContentPadding(pd, 0, pd, 0);
            // 设定Label
            TextView labelText = new TextView(context);
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The label takes the card's full height and is centered in it, since both use
            // MATCH_PARENT height.
            labelText.setGravity(Gravity.CENTER);
            labelText.setLayoutParams(lp);
            labelText.setTextColor(Color.DKGRAY);
            labelText.setTextSize(16);
            labelText.setText(item.label);
            cardView.addView(labelText);
            // 把选项存进Tag并添加点击事件
            cardView.setTag(item);
            cardView.setOnClickListener(quickSelectListener);
            // Each call adds another set of cards, so it runs once per created view, from
            // onViewCreated.
            quickSelectLayout.addView(cardView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.retimer_fragment_retimer, null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UserPrefs.isVip(getContext()) && !AdRewardHelper.isAdFree()) {
            if (AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时")) {
                BannerAdHelper.showBanner(getActivity(), adContainer);
            } else {
                BannerAdHelper.showBannerWithInterval(getActivity(), adContainer, AdConfig.splashTimeout);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hourWheel = view.findViewById(R.id.xui_wheel_hour);
        minuteWheel = view.findViewById(R.id.xui_wheel_minutes);
        secondWheel = view.findViewById(R.id.xui_wheel_seconds);
        remarkEdit = view.findViewById(R.id.remark);
        ringtoneSpace = view.findViewById(R.id.ringtone_space);
        ringtoneName = view.findViewById(R.id.ringtone_name);
        startButton = view.findViewById(R.id.retimer_btn);
        quickSelectLayout = view.findViewById(R.id.quick_select);
        adContainer = view.findViewById(R.id.fl_ad);
        hourWheel.setLabel("时");
        minuteWheel.setLabel("分");
        secondWheel.setLabel("秒");
        setupBackButton(view);
        // 倒计时设置
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        secondWheel.setAdapter(new NumericWheelAdapter(0, 59));
        // 设定当前值
        hourWheel.setCurrentItem(SPStaticUtils.getInt("ReTimeWheelHour", 0));
        // Before anything has been saved, the wheels start at 0 h 45 min 0 s.
        minuteWheel.setCurrentItem(SPStaticUtils.getInt("ReTimeWheelMinutes", 45));
        secondWheel.setCurrentItem(SPStaticUtils.getInt("ReTimeWheelSeconds", 0));
        // 添加开始事件
        startButton.setOnClickListener(this);
        ringtoneSpace.setOnClickListener(this);
        // The name shown is the device's default ringtone, not a value kept by this fragment.
        updateRingtoneName();
        populateQuickSelect();

    }

    /**
     * 如果参数指定了showBack = true，则显示返回按钮
     */
    private void setupBackButton(@NonNull View view) {
        Bundle args = getArguments();
        // The back bar only shows when the arguments carry showBack set to true.
        if (args != null && args.containsKey("showBack") && args.getBoolean("showBack")) {
            View barContainer = view.findViewById(R.id.back);
            barContainer.setVisibility(View.VISIBLE);

            barContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back from the bar is handed to the host activity.
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            });
        }
    }

    private void updateRingtoneName() {
        // Reads the system default ringtone, so the label follows the change made in
        // onActivityResult.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        Ringtone rt = RingtoneManager.getRingtone(getActivity(), uri);
        // A device with no default ringtone shows no name.
        if (rt == null) {
            return;
        }
        String title = rt.getTitle(getActivity());
        ringtoneName.setText(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果是选择铃声
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // TYPE_RINGTONE changes the device-wide ringtone setting, not a sound stored with
                // the timer.
                RingtoneManager.setActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE, uri);
                updateRingtoneName();
            } catch (Exception e) {
                // Any failure, such as a missing extra or a refused write, is only printed, and
                // the label stays unchanged.
                e.printStackTrace();
            }
        } else if (requestCode == 102) {
            // 再次申请系统权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Back from the settings screen the result code is not used; the permission is
                // read again and, if now granted, the picker opens, otherwise nothing happens.
                boolean hasPermission = Settings.System.canWrite(getActivity());
                if (hasPermission) {
                    startActivityForResult(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER), 101);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ringtoneSpace) {
            // 获取系统权限，否则无法修改默认铃声
            // Android6.0以上先申请权限
            SplashManager.disableBackgroundLoop();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean hasPermission = Settings.System.canWrite(getActivity());
                if (!hasPermission) {
                    // Without the permission, the app's own write-settings page opens with code
                    // 102, and onActivityResult goes on to the picker once the permission is
                    // granted.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + AppUtils.getAppPackageName()));
                    startActivityForResult(intent, 102);
                } else {
                    startActivityForResult(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER), 101);
                }
            } else {
                // Below Android 6.0 the picker opens without a permission check.
                startActivityForResult(new Intent(RingtoneManager.ACTION_RINGTONE_PICKER), 101);
            }
        }
        // 如果是开始按钮
        else if (view == startButton) {
            ReTimeBean bean = new ReTimeBean();
            // 设定备注信息
            bean.setRemind(remarkEdit.getText().toString());
            // 计算总秒数
            long totalLoop = hourWheel.getCurrentItem() * 60 * 60l;
            totalLoop += minuteWheel.getCurrentItem() * 60;
            totalLoop += secondWheel.getCurrentItem();
            // 设定滚轮设置
            SPStaticUtils.put("ReTimeWheelHour", hourWheel.getCurrentItem());
            SPStaticUtils.put("ReTimeWheelMinutes", minuteWheel.getCurrentItem());
            SPStaticUtils.put("ReTimeWheelSeconds", secondWheel.getCurrentItem());
            // 设定循环时间
            bean.setDuration(totalLoop);
            bean.setCreateTime(System.currentTimeMillis());
            // Marked as running so ReTimeLoopActivity starts counting at once instead of waiting
            // for its start button.
            bean.setRun(true);
            Intent intent = new Intent(getActivity(), ReTimeLoopActivity.class);
            // Read back there with getSerializableExtra under the same key.
            intent.putExtra("bean", bean);
            startActivity(intent);
            EventReporter.reportStub("Timer_start");
        }
    }

}
