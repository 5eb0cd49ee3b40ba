/*
 * Plays one rewarded video by walking a priority queue of ad networks built from the order list
 * cached in SharedPreferences under IncentiveVideoData. startRewardVideoTasks stores the callback
 * and the top activity in static fields, and buildTaskQueue turns each entry's sdktype into a
 * queued Thread. playNextOrFinish pops and starts one thread at a time, and each thread loads one
 * network's ad, which is shown once cached. A load error calls startNextTask to try the next
 * network. With a callback, the events go to it; without one, finishing a video grants VIP for a
 * day and opens the VIP page with a finish dialog.
 */
package com.jalbedor.lib.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.jalbedor.lib.R;
import com.jalbedor.lib.bean.NewHttpResultBean;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.lib.ui.splash.AdSdkHelper;
import com.jalbedor.login.ui.helper.UserPrefs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 激励视频管理器
 * 只负责激励视频广告的拉起、回调和任务状态管理.
 */
public class RewardVideoManager {
    /**
     * SDK objects and the activity of the latest run are held statically, so a run started before
     * the previous one ends overwrites them.
     */
    private static TTAdNative ttAdNative;
    private static TTRewardVideoAd ttRewardVideoAd;
    private static RewardVideoAD gdtRewardVideoAd;
    private static String gdtCodeId;
    private static boolean isAdLoaded;
    private static Activity currentActivity;
    /**
     * Pending network attempts in priority order; buildTaskQueue fills it and playNextOrFinish
     * takes one from the head each time the chain moves on.
     */
    private static final LinkedList<Thread> threadQueue = new LinkedList<>();

    /**
     * Set by the Tt completion path when it grants VIP without a callback, and reset when the ad
     * closes, so the finish dialog appears once per grant.
     */
    public static boolean showVipDialog = false;
    /**
     * True once the current video has played to the end; it decides whether the callback gets
     * close type 1 or 2.
     */
    public static boolean videoCompleted = false;

    /**
     * Hooks for a caller that handles the reward itself; when one is set, the manager grants
     * nothing and only forwards events.
     */
    public interface RewardCallback {
        void onRewardFailed();
        void onAdClosed(int type);//广告关闭回调,type-1(正常关闭)，type-2(中途退出)
        void onRewardArrived(boolean show);
        void onVideoComplete();
    }

    /**
     * Callback of the latest run, possibly null; every listener checks it, and null switches to
     * the built-in one-day VIP grant.
     */
    static RewardCallback callback;
    private static final ArrayList<Dialog> dialogs = new ArrayList<>();


    /**
     * Returns silently when no activity is on screen, without trying the next network or calling
     * the callback.
     */
    public static synchronized void loadTtRewardVideo(String codeId) {
        Log.d("mrs", "==================穿山甲激励视频开始请求========");
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) return;

        AdSdkHelper.init(topActivity);
        ttAdNative = TTAdSdk.getAdManager().createAdNative(topActivity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // Loading is asynchronous; the ad is shown only in onRewardVideoCached(ad), not when it
        // loads.
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("csjlog","广告位id："+codeId+"---错误码："+code+message);
                reportEvent(3,6,4);
                // A load error hands over to the next queued network.
                startNextTask();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                reportEvent(3,6,1);
                // Stored so that onRewardVideoCached(ad) can show it.
                ttRewardVideoAd = ad;
                LogUtils.d("csjlog", "========穿山甲激励视频填充开始===========");

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.d("csjlog","===========穿山甲激励视频展示成功===========");
                        reportEvent(3,6,5);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        reportEvent(3,6,9);
                    }

                    @Override
                    public void onAdClose() {
                        // Without a callback, the reward was already granted in onVideoComplete;
                        // the close only shows the finish dialog if that grant turned a non-VIP
                        // user into VIP.
                        if (callback == null) {
                            if (showVipDialog) {
                                showVipDialog = false;
                                Activity topActivity = ActivityUtils.getTopActivity();
                                if (topActivity != null){
                                    showFinishDialog(topActivity,true);
                                }
                            }
                        } else {
                            // Closing after onVideoComplete reports type 1, closing earlier
                            // reports type 2.
                            if (videoCompleted) {
                                callback.onAdClosed(1);
                            } else {
                                callback.onAdClosed(2);
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        videoCompleted = true;
                        if (callback != null) { // 有回调时，触发回调
                            callback.onVideoComplete();
                        } else {
                            // Expiry is now plus 1 unit of 24*60*60*1000 = 86,400,000 ms, that is
                            // one day, formatted as yyyy/MM/dd HH:mm:ss; it is written even when
                            // the user is already VIP.
                            UserPrefs.setExpireTime(Utils.getApp(), TimeUtils.getStringByNow(1, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"),24 * 60 * 60 * 1000));
                            // 记录已领取激励，关闭广告后弹出完成弹窗
                            boolean isVip = UserPrefs.isVip(Utils.getApp());
                            // Only a user who is not yet VIP is switched to VIP and flagged for
                            // the dialog, so an existing VIP just renews the expiry.
                            if (!isVip) {
                                UserPrefs.setVip(Utils.getApp(), true);
                                showVipDialog = true;
                            }
                        }
                    }

                    @Override
                    public void onVideoError() {
                        LogUtils.d("csjlog","===========穿山甲激励视频播放错误回调===========");
                        reportEvent(3,6,6);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        reportEvent(3,6,100);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // The validity flag goes only to a callback; without one, nothing happens.
                        if (callback != null) {
                            callback.onRewardArrived(isRewardValid); // 触发回调
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        reportEvent(3,6,7);
                    }
                });

                // The play-again round only logs: it grants no reward and calls no callback.
                ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("mrs", "Callback --> rewardPlayAgain show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("mrs", "Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("mrs", "Callback --> rewardPlayAgain close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("mrs", "Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("mrs", "Callback --> rewardPlayAgain error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        String logString = "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName + " errorCode:" + code + " errorMsg:" + msg;
                        Log.e("mrs", "Callback --> " + logString);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("mrs", "Callback --> rewardPlayAgain has onSkippedVideo");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                reportEvent(3,6,31);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd cachedAd) {
                // Shows the ad stored in onRewardVideoAdLoad on the activity saved by
                // startRewardVideoTasks.
                ttRewardVideoAd.showRewardVideoAd(currentActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }

    /**
     * Called by load-error listeners to move the chain on to the next queued network.
     */
    static void startNextTask() {
        playNextOrFinish();
    }

    /**
     * Reuses the cached ad only when it exists and codeId matches the last id built, so codeId
     * must be non-null. A new object is not stored here: loadGdtRewardVideo assigns it to
     * gdtRewardVideoAd.
     */
    protected static RewardVideoAD getGdtRewardVideo(String codeId) {
        Log.d("mrs", "=============ADConstant.GDT_REWARD_VIP_CODE_ID===========" + codeId);
        if (gdtRewardVideoAd == null || !codeId.equals(gdtCodeId)) {
            // 创建新的广告对象
            RewardVideoAD rewardVideoAD = new RewardVideoAD(
                    currentActivity,
                    codeId,
                    new RewardVideoADListener() {
                        @Override
                        public void onADClick() {
                            reportEvent(2,6,9);
                            Log.i("mrs", "onADClick");
                        }

                        @Override
                        public void onADExpose() {
                            Log.i("mrs", "onADExpose");
                        }

                        @Override
                        public void onReward(Map<String, Object> map) {
                        }

                        @Override
                        public void onADClose() {
                            Log.i("mrs", "onADClose");
                            reportEvent(2,6,100);
                            // Unlike the Tt path, this grants the one-day VIP on close whether or
                            // not the video completed, and shows the dialog in the same step.
                            if (callback == null) {
                                UserPrefs.setExpireTime(Utils.getApp(), TimeUtils.getStringByNow(1, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"),24 * 60 * 60 * 1000));
                                // 记录已领取激励，随后弹出完成弹窗
                                boolean isVip = UserPrefs.isVip(Utils.getApp());
                                if (!isVip) {
                                    UserPrefs.setVip(Utils.getApp(), true);
                                    showVipDialog = true;
                                }

                                if (showVipDialog) {
                                    showVipDialog = false;
                                    Activity topActivity = ActivityUtils.getTopActivity();
                                    if (topActivity != null){
                                        showFinishDialog(topActivity,true);
                                    }
                                }
                            } else {
                                if (videoCompleted) {
                                    callback.onAdClosed(1);
                                } else {
                                    callback.onAdClosed(2);
                                }
                            }
                        }

                        @Override
                        public void onADShow() {
                            reportEvent(2,6,5);
                            Log.i("mrs", "onADShow");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i("mrs", "onVideoComplete");
                            videoCompleted = true;
                            if (callback != null) { // 有回调时，触发回调
                                callback.onVideoComplete();
                            }
                        }

                        @Override
                        public void onADLoad() {
                            Log.i("mrs", "onADLoad");
                        }

                        @Override
                        public void onError(AdError adError) {
                            reportEvent(2,6,2);
                            // An error moves the chain on to the next network.
                            startNextTask();
                            Log.i("mrs", "onError, adError=" + adError.getErrorMsg());
                        }

                        @Override
                        public void onVideoCached() {
                            reportEvent(2,6,1);
                            Log.i("mrs", "onVideoCached");
                            // Relies on loadGdtRewardVideo having stored this ad in
                            // gdtRewardVideoAd before loadAD was called.
                            gdtRewardVideoAd.showAD(currentActivity);
                        }
                    },
                    true
            );
            gdtCodeId = codeId;
            return rewardVideoAD;
        }
        return gdtRewardVideoAd;
    }

    /**
     * Opens the VIP page first; on success, a finish dialog follows 1000 ms later over whatever
     * activity is then on top. The context must be an Activity, because it is cast.
     */
    public static void showFinishDialog(Context context, boolean isSuccess) {
        if (context == null) {
            return;
        }

        VipLauncher.launchVip((Activity) context);

        if (isSuccess) {
            ThreadUtils.runOnUiThreadDelayed(() -> {
                Activity topActivity = ActivityUtils.getTopActivity();

                Dialog dialog = new Dialog(topActivity, R.style.ad_message_dialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                // Back and outside touches are blocked, so only the OK button or the top close
                // icon dismisses the dialog.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.layout_finish_video_task_dialog);
                dialog.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.iv_top_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialogs.add(dialog);
            }, 1000);
        }
    }

    /**
     * Stores the ad before loadAD so that the onVideoCached listener can show it; it is
     * synchronized on the class, like the Tt load.
     */
    public static synchronized void loadGdtRewardVideo(String codeId) {
        gdtRewardVideoAd = getGdtRewardVideo(codeId);
        isAdLoaded = false;
        gdtRewardVideoAd.loadAD();
    }

    // ===================== 视频拉起核心方法 =====================
    public static void startRewardVideo(RewardCallback rewardCallback) {
        // Passes AdConfig.apiBaseUrl as the Tt code id, AdConfig.configUrl as the Gdt code id and
        // AdConfig.configTimestamp as the config time.
        startRewardVideoTasks(rewardCallback, AdConfig.apiBaseUrl, AdConfig.configUrl, AdConfig.configTimestamp);
    }

    public static void startRewardVideoTasks(RewardCallback rewardCallback, String ttRewardVipCodeId, String gdtRewardVipCodeId, long configTime) {
        // Reset first, so an earlier run's completion cannot make this run's close count as
        // normal.
        videoCompleted = false;

        // Stored before the activity check, so even a run that returns early replaces the previous
        // callback.
        callback = rewardCallback;
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) return;

        currentActivity = topActivity;
        // With no cached order list, nothing is queued and the callback is never called.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("IncentiveVideoData"))) {
            String jsonStr = SPUtils.getInstance().getString("IncentiveVideoData");
            Log.d("mrs", "=============jsonStr========" + jsonStr);
            buildTaskQueue(GsonUtils.fromJson(jsonStr, new TypeToken<List<NewHttpResultBean.IsOrderData>>() {
            }.getType()), ttRewardVipCodeId, gdtRewardVipCodeId, configTime);
        }
    }

    private static void buildTaskQueue(List<NewHttpResultBean.IsOrderData> orderWeights, String ttRewardVipCodeId, String gdtRewardVipCodeId, long configTime) {
        // Drops tasks left over from an earlier run.
        threadQueue.clear();

        // A null or empty list returns without calling playNextOrFinish, so the callback hears
        // nothing.
        if (orderWeights != null && orderWeights.size() > 0) {
            for (int i = 0; i < orderWeights.size(); i++) {
                // A manual choice overrides every entry: with selectedTab 2 and three entries,
                // three Gdt tasks are queued and tried in turn.
                if (AdConfig.selectedTab > 0) {//如果手动设置了优先选择广告平台
                    orderWeights.get(i).setSdktype(AdConfig.selectedTab);
                }
                Log.d("mrs", "=============下发的激励视频顺序是============" + orderWeights.get(i).getSdktype());
                switch (orderWeights.get(i).getSdktype()) {
                    // Type 1 has no network left, so its thread moves the chain on to the next.
                    case 1:
                        threadQueue.add(new Thread() {
                            @Override
                            public void run() {
                                playNextOrFinish();
                            }
                        });
                        break;
                    // An entry whose code id is empty queues nothing, and sdktypes other than 1,
                    // 2, 3 and 6 are ignored.
                    case 2:
                        if (!TextUtils.isEmpty(gdtRewardVipCodeId)) {
                            threadQueue.add(new Thread() {
                                @Override
                                public void run() {
                                    reportEvent(2,6,0);
                                    loadGdtRewardVideo(gdtRewardVipCodeId);
                                }
                            });
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(ttRewardVipCodeId)) {
                            threadQueue.add(new Thread() {
                                @Override
                                public void run() {
                                    reportEvent(3,6,0);
                                    loadTtRewardVideo(ttRewardVipCodeId);
                                }
                            });
                        }
                        break;
                    case 6:
                        // Queued only when configTime is non-zero; its thread only reports an
                        // event and does not start the next task.
                        if (configTime != 0) {
                            threadQueue.add(new Thread() {
                                @Override
                                public void run() {
                                    reportEvent(6,6,0);
                                }
                            });
                        }
                        break;
                }
            }

            // Only the first task starts here; when no entry produced a task the caller is told
            // that no ad could play.
            playNextOrFinish();
        }
    }

    /**
     * A VIP user ends the chain silently, without a callback.
     */
    private static void playNextOrFinish() {
        boolean isVip = UserPrefs.isVip(currentActivity);
        if (isVip) {
            return;
        }

        if (threadQueue.size() == 0) {
            // A caller that passed no callback is not told.
            if (callback != null) {
                callback.onRewardFailed();
            }
        } else {
            LinkedList<Thread> threads = threadQueue;

            // pop removes the task before it runs, so each queued task runs at most once; start()
            // runs it on a new thread.
            threads.pop().start();
        }
    }

    // 广告事件上报，当前为空实现
    private static void reportEvent(int adtype,int eventype,int actiontype){
    }
}
