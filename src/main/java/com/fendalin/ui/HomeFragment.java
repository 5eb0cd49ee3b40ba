/*
 * Builds a settings page with links to the privacy and user agreements, feedback, a web page, ad
 * settings, logout, and an ad-free item that plays a reward video. onViewCreated looks up the
 * views in initViews and then wires them in setListeners. When a reward is granted, it is recorded
 * through AdRewardHelper and a "hide_ad" EventBus message is posted. This fragment stays
 * registered from onViewCreated until onDestroyView and receives that message on the main thread,
 * then clears its banner frame. Each onResume decides again whether to show a banner, based on VIP
 * status, ad-free time and a review-period check.
 */
package com.fendalin.ui;

import app.privacy.DeviceIdentity;
import app.privacy.EventReporter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.fendalin.utils.NetworkUtils2;
import com.jalbedor.baselibrary.activity.CommonWebViewActivity;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ad.BannerAdHelper;
import com.jalbedor.lib.ads.RewardVideoManager;
import com.jalbedor.lib.ads.VipLauncher;
import com.jalbedor.lib.bean.EventMessage;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.login.ui.helper.UserPrefs;
import com.jalbedor.snmi_sugg.callback.ActivityLifecycleCallback;
import com.jalbedor.snmi_sugg.SuggestionActivity;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements ActivityLifecycleCallback {
    TextView ipcText;
    FrameLayout adFrame;
    View adFreeItem, userServerItem, adSettingsView, privacyItem, feedbackItem, exitItem;
    RelativeLayout ipcLayout;
    TextView achievementText, useDayText;

    private void onLogoutComplete() {

    }

    private void onPrivacyClick(View v) {
        DeviceIdentity.openAgreement(getContext(), "隐私协议");
    }

    private void onUserAgreementClick(View v) {
        DeviceIdentity.openAgreement(getContext(), "用户协议");
    }

    private void onFeedbackClick(View v) {
        Intent intent = new Intent(getActivity(), SuggestionActivity.class);
        // SuggestionActivity receives two extras, the SDK version under "kfNumber" and this
        // class's name under "clzName". The "mine_feedback" event is reported after the launch is
        // requested.
        intent.putExtra("kfNumber", AdConfig.sdkVersion);
        intent.putExtra("clzName", HomeFragment.class.getName());
        startActivity(intent);
        EventReporter.reportStub("mine_feedback");
    }


    private void onAdFreeConfirm(MaterialDialog dialog, DialogAction which) {
        showRewardAd();
    }

    /**
     * 显示免广告提示弹窗
     */
    private void showAdFreeDialog() {
        // The count is read once when the dialog is built, so the text does not change while the
        // dialog is open.
        int todayAdCount = AdRewardHelper.getTodayAdCount();
        new MaterialDialog.Builder(getContext())
                .title("观看视频提示")
                .content("观看一次视频可获得1小时免广告特权。\n" +
                        "累计观看三次视频可获得24小时免广告特权。\n" +
                        "今日已观看 " + todayAdCount + " 次视频。")
                .positiveText("继续观看")
                .negativeText("取消")
                .onPositive(this::onAdFreeConfirm)
                .show();
    }

    private void onAdFreeClick(View v) {
        showAdFreeDialog();
    }

    /**
     * 显示激励广告
     */
    private void showRewardAd() {
        // Only onRewardArrived with isReward true grants anything; a failure shows a toast, while
        // close and completion events are ignored.
        RewardVideoManager.startRewardVideo(new RewardVideoManager.RewardCallback() {
            @Override
            public void onAdClosed(int type) {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onRewardFailed() {
                ToastUtils.showLong("获取广告失败，请重试");
            }

            @Override
            public void onRewardArrived(boolean isReward) {
                if (isReward) {
                    ToastUtils.showLong("恭喜您获得免广告奖励");
                    // 记录广告奖励
                    AdRewardHelper.recordAdReward();
                    // Posting the message, instead of clearing adFrame directly, lets this
                    // fragment's onReceiveMsg and any other subscriber remove their ads.
                    EventBus.getDefault().post(new EventMessage("hide_ad"));
                }
            }
        });
    }

    private void onIcpClick(View v) {
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra("url", "https://beian.miit.gov.cn/");
        startActivity(intent);
    }

    private void initViews(View v) {
        adFreeItem = v.findViewById(R.id.home_item_ad_free);
        ipcText = v.findViewById(R.id.tv_ipc);
        ipcLayout = v.findViewById(R.id.rl_ipc);
        adFrame = v.findViewById(R.id.fl_ad);
        adSettingsView = v.findViewById(R.id.rl_ad_set);
        privacyItem = v.findViewById(R.id.home_item_s);
        userServerItem = v.findViewById(R.id.home_item_user_server);
        feedbackItem = v.findViewById(R.id.home_item_feedback);
        useDayText = v.findViewById(R.id.home_use_day);
        achievementText = v.findViewById(R.id.home_use_achievement);
        exitItem = v.findViewById(R.id.home_item_exit);
    }


    private void setListeners() {
        // The flag is checked only when the view is built; the item is not hidden or shown again
        // later for the same view.
        if (AdRewardHelper.adFree) {
            adFreeItem.setVisibility(View.GONE);
        }
        adFreeItem.setOnClickListener(this::onAdFreeClick);
        ipcLayout.setOnClickListener(this::onIcpClick);
        privacyItem.setOnClickListener(this::onPrivacyClick);
        userServerItem.setOnClickListener(this::onUserAgreementClick);
        feedbackItem.setOnClickListener(this::onFeedbackClick);
        exitItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears the login, VIP and lifetime-VIP flags and empties the expiry time.
                // The banner check in onResume reads isVip again on the next resume.
                UserPrefs.setWayWaterLogin(getActivity(), false);
                UserPrefs.setVip(getActivity(),false);
                UserPrefs.setVipLife(getActivity(),false);
                UserPrefs.setExpireTime(getActivity(),"");
                onLogoutComplete();
            }
        });
        adSettingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ad personalisation screen through VipLauncher.
                VipLauncher.startIndividuationActivity(getActivity());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered when the view is created and unregistered when it is destroyed, so a recreated
        // view registers once.
        EventBus.getDefault().register(this);
        initViews(view);
        setListeners();
        onLogoutComplete();
    }

    @Override
    public void onFirstStep(Activity activity) {
        activity.finish();
    }

    @Override
    public void onSecondStep(Activity activity) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregister pairs with the register in onViewCreated, so the handler stops before
        // adFrame's view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage message) {
        // Only the "hide_ad" message acts; any other text is ignored.
        if (message.getMessage().equals("hide_ad")) {
            adFrame.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (NetworkUtils2.isSupportedPackage()){
            // The feedback item is hidden on each resume while the check holds, and nothing here
            // makes it visible again.
            feedbackItem.setVisibility(View.GONE);
        }
        // VIP status or active ad-free time takes priority; in that case the frame is emptied and
        // no banner request is made.
        if (UserPrefs.isVip(getContext()) || AdRewardHelper.isAdFree()) {
            adFrame.removeAllViews();
        } else {
            // Both branches show a banner; before the review period has passed, the banner is
            // shown with AdConfig.splashTimeout as its interval.
            if (AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时")) {
                BannerAdHelper.showBanner(getActivity(), adFrame);
            } else {
                BannerAdHelper.showBannerWithInterval(getActivity(), adFrame, AdConfig.splashTimeout);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
