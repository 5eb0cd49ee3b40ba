/*
 * Decides whether to show an interstitial ad and which SDK supplies it, then loads and shows it as
 * either a GDT unified interstitial or a CSJ full-screen video. Calls to
 * showInterstitialDefaultSize or showInterstitialWithInterval flow through showExpressAd into
 * showInterstitialIfEligible. That method applies the stored switches, the VIP check and an
 * optional daily cap. processInterstitialData then reads the provider order stored as JSON, and
 * dispatchAds enforces the minimum gap and queues one thread per provider. Only the first queued
 * thread starts at once, and a GDT load failure pops and starts the next. All state is static and
 * shared, so the activity, the current ad objects and the queue belong to whichever call ran last.
 */
package com.jalbedor.lib.ad;

import app.privacy.EventReporter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.jalbedor.lib.bean.NewHttpResultBean;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.login.ui.helper.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InterstitialAdManager {

    /**
     * The current GDT ad. It is replaced on every showInterstitialAd call and is read by closeAd
     * and by its own load callback when it shows itself.
     */
    private static UnifiedInterstitialAD interstitialAd;
    /**
     * The CSJ ad, kept from its load callback until the cached callback shows it and sets this
     * field back to null.
     */
    private static TTFullScreenVideoAd fullScreenVideoAd;
    private static TTAdNative adNative;
    private static boolean fullScreenVideoCached;
    /**
     * Host activity for both SDKs. It is written by showInterstitialIfEligible and
     * showInterstitialAd and read later from callbacks and queued threads.
     */
    private static Activity activity;
    private static boolean downloading;//广告下载状态
    private static float expressWidth;
    private static float expressHeight;
    /**
     * Slot id of the GDT ad most recently built by createInterstitialAd.
     */
    private static String lastPosId;
    /**
     * Providers to try, in order, as one unstarted thread each. dispatchAds starts the head and
     * startNextThread starts the rest. Each thread is popped before it is started, so none is
     * started twice.
     */
    private static final LinkedList<Thread> threadQueue = new LinkedList<>();
    /**
     * Minimum seconds between shown ads, read by dispatchAds. showInterstitialWithInterval
     * overwrites it for every later caller.
     */
    public static int adIntervalSeconds = 120;//插屏广告间隔

    /** Closes the GDT interstitial on show, if there is one. */
    public static void closeAd() {
        if (interstitialAd != null) {
            interstitialAd.close();
        }
    }

    /**
     * Builds a GDT ad for the given slot and wires its listeners. When the ad arrives it shows
     * itself at once, and when the request fails control passes to the next queued provider.
     */
    private static UnifiedInterstitialAD createInterstitialAd(String gdtPosId) {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            // A destroyed ad cannot load again, so the same slot gets a new one.
            interstitialAd = null;
        }
        Log.d("mrs", "=========UnifiedInterstitialAD===========" + gdtPosId);
        if (gdtPosId.equals(lastPosId) && interstitialAd != null) {
            return interstitialAd;
        }
        interstitialAd = new UnifiedInterstitialAD(activity, gdtPosId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                //广告加载完成后返回
                reportAdEvent(2, 1);
                // The ad is shown as soon as it arrives, using the activity stored when the
                // request began. It also writes a shown flag and the show time in milliseconds to
                // SPUtils.
                if (null != interstitialAd) {
                    reportAdEvent(2, 5);
                    interstitialAd.show(activity);
                    EventReporter.reportStub("ad_type_gdt_InteractionExpress_show");
                    SPUtils.getInstance().put("isShowInExpress", true);
                    SPUtils.getInstance().put("isShowInExpressTime", System.currentTimeMillis());
                }
                Log.d("mrs", "===============onADReceive=========");
            }

            @Override
            public void onVideoCached() {
                Log.i("csjlog", "onVideoCached");
            }

            @Override
            public void onNoAD(AdError error) {
                //请求广告失败
                reportAdEvent(2, 4);
                // A failed GDT request is the only path in this class that moves on to the next
                // provider in threadQueue.
                startNextThread();
                Log.d("mrs", "===========onNoAD=========" + error.getErrorMsg());
                Log.d("mrs", "===========onNoAD=========" + error.getErrorCode());
            }

            @Override
            public void onADOpened() {
                Log.i("csjlog", "onADOpened");
            }

            @Override
            public void onADExposure() {
                Log.i("csjlog", "onADExposure");
            }

            @Override
            public void onADClicked() {
                reportAdEvent(2, 9);
            }

            @Override
            public void onADLeftApplication() {
                Log.i("csjlog", "onADLeftApplication");
            }


            @Override
            public void onADClosed() {
                reportAdEvent(2, 9);
                Log.i("csjlog", "onADClosed");
            }


            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long duration) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError error) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
        lastPosId = gdtPosId;
        return interstitialAd;
    }

    /**
     * 广点通插屏广告展示
     *
     * @param adId GDT_INTERACTION_ID
     */
    public static void showInterstitialAd(final Activity activity, String adId) {
        //防止重复添加
        if (interstitialAd != null) {
            // Any earlier GDT ad is destroyed before a new one takes the field, so only the ad
            // from this call stays active.
            interstitialAd.destroy();
        }
        InterstitialAdManager.activity = activity;
        reportAdEvent(2, 0);
        Log.d("mrs", "============ADConstant.GDT_INTERACTION_ID==========" + adId);
        interstitialAd = createInterstitialAd(adId);
        // configureVideoOption writes to the interstitialAd field, so it must run after the
        // assignment above and before loadAD. The load result then arrives in onADReceive or
        // onNoAD.
        configureVideoOption();
        interstitialAd.loadAD();
        EventReporter.reportStub("ad_type_gdt_InteractionExpress_request");
    }


    /*
     * 穿山甲全屏回调监听
     * */
    public static void loadFullScreenVideoAd() {
        //创建TTAdNative对象，用于调用广告请求接口
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Uses the static activity, so showInterstitialIfEligible must have stored one first. The
        // slot id comes from AdConfig.csjInterstitialPosId, and the video is requested in portrait
        // orientation.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.csjInterstitialPosId) //广告位id;
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String criMessage) {
                // Only logs the error. Unlike the GDT onNoAD path, it does not start the next
                // queued provider, so a CSJ failure ends the chain for this dispatch.
                LogUtils.e("csjlog", "Callback --> onError: " + errorCode + ", " + criMessage + AdConfig.csjInterstitialPosId + "   " + AdConfig.csjAppId);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.e("csjlog", "Callback --> onFullScreenVideoAdLoad");
                // The ad is kept, not shown, until its video is cached. The cached flag is reset
                // so that it reflects only this ad.
                fullScreenVideoAd = ad;
                fullScreenVideoCached = false;
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        LogUtils.d("csjlog", "Callback --> FullVideoAd complete");
                    }

                    //视频播放关闭回调
                    @Override
                    public void onAdClose() {
                        LogUtils.d("csjlog", "Callback --> FullVideoAd close");
                    }

                    //视频播放点击回调
                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.d("csjlog", "Callback --> FullVideoAd bar click");
                    }

                    //视频播放跳过回调
                    @Override
                    public void onSkippedVideo() {
                        LogUtils.d("csjlog", "Callback --> FullVideoAd skipped");
                    }

                    //视频广告显示回调
                    @Override
                    public void onAdShow() {
                        LogUtils.d("csjlog", "Callback --> FullVideoAd show");
                    }
                });
                // Tracks the download state of app-install ads in the downloading flag. The flag
                // becomes true once a download is active and false when idle; the other states
                // only log.
                ad.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.e("csjlog", "Callback --> onFullScreenVideoCached");
                fullScreenVideoCached = true;
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                LogUtils.e("csjlog", "Callback --> onFullScreenVideoCached");
                // Showing the ad here and then clearing the field means each loaded ad is shown at
                // most once, even if a cached callback fires again. The parameterless overload
                // above only sets the flag.
                fullScreenVideoCached = true;
                if (fullScreenVideoAd != null) {
                    fullScreenVideoAd.showFullScreenVideoAd(activity);
                    fullScreenVideoAd = null;
                }
            }
        });
    }

    public static void reportAdEvent(int type, int action) {

    }

    /**
     * 设置插屏间隔后按默认配置展示插屏广告
     *
     * @param activity
     * @param expressWidth
     * @param expressHeight
     * @param actionTime    插屏间隔秒数
     * @param sequenceFlag  是否限制每日展示次数
     */
    public static void showInterstitialWithInterval(final Activity activity, float expressWidth, float expressHeight,
                                                    int actionTime, boolean sequenceFlag) {
        // Sets the shared interval that dispatchAds uses for all later calls, then delegates with
        // a daily cap of 1 that applies only when sequenceFlag is true. AdConfig.interstitialPosId
        // is passed as the GDT slot, and AdConfig.lastAdShownTime as the value that gates type 6
        // entries.
        adIntervalSeconds = actionTime;
        showExpressAd(
                activity,
                expressWidth,
                expressHeight,
                sequenceFlag,
                1,
                AdConfig.csjBannerPosId,
                AdConfig.interstitialPosId,
                AdConfig.lastAdShownTime);
    }


    private static boolean pendingFlag = false;

    /**
     * 显示插屏广告（通用版本）
     *
     * @param activity           当前Activity
     * @param expressWidth       广告宽度
     * @param expressHeight      广告高度
     * @param useTimeInterval    是否限制每日展示次数
     * @param showTimesPerDay    每日展示次数上限（仅在useTimeInterval=true时有效）
     * @param csjBannerPosId     穿山甲广告位ID
     * @param gdtBannerPosId     广点通广告位ID
     * @param adIntervalSeconds  为0时跳过类型6的广告
     * @param logPrefix          每日展示计数的存储键前缀
     */
    public static void showInterstitialIfEligible(final Activity activity, float expressWidth, float expressHeight,
                                                  boolean useTimeInterval, int showTimesPerDay,
                                                  String csjBannerPosId, String gdtBannerPosId,
                                                  long adIntervalSeconds, String logPrefix) {

        // The ad_filter switch is checked before anything is stored, so a filtered call leaves the
        // previous activity and size in place.
        if (SPStaticUtils.getBoolean("ad_filter")) {
            Log.i("filterAdTest", "不展示插屏");
            return; // 可通过修改ad_filter值控制广告展示
        }else {
            Log.i("filterAdTest", "展示插屏");
        }
        // These fields are written before the null check below, so a call with a null activity
        // clears the stored one even though it shows nothing.
        InterstitialAdManager.activity = activity;
        InterstitialAdManager.expressWidth = expressWidth;
        InterstitialAdManager.expressHeight = expressHeight;

        // 获取当日日期（格式：yyyy/MM/dd）
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String todayDate = dateFormat.format(new Date(System.currentTimeMillis()));

        // 基础条件检查：必须开启广告开关且不是VIP
        if (activity == null || !SPStaticUtils.getBoolean("is_open_ad") || UserPrefs.isVip(Utils.getApp())) {
            return;
        }

        // 如果需要限制次数，检查当日展示次数
        if (useTimeInterval) {
            // The counter key is the prefix followed by today's date in yyyy/MM/dd form, so each
            // day starts again from 0. With showTimesPerDay 1, the first call stores 1 and
            // proceeds, and the second computes 2 and stops. The count is stored before the
            // interval check in dispatchAds, so a call that the gap later blocks still uses up one
            // of the day's shows.
            int count = SPStaticUtils.getInt(logPrefix + todayDate, 0) + 1;
            if (count <= showTimesPerDay) {
                SPStaticUtils.put(logPrefix + todayDate, count);
                processInterstitialData(csjBannerPosId, gdtBannerPosId, adIntervalSeconds);
            }
        } else {
            processInterstitialData(csjBannerPosId, gdtBannerPosId, adIntervalSeconds);
        }
    }

    /**
     * 处理插屏数据
     */
    private static void processInterstitialData(String csjBannerPosId, String gdtBannerPosId, long adIntervalSeconds) {
        // A missing or empty InterstitialData string means there is no provider order, and nothing
        // is shown. The JSON is parsed as a list of IsOrderData, and the list order becomes the
        // fallback order.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("InterstitialData"))) {
            String jsonStr = SPUtils.getInstance().getString("InterstitialData");
            Log.d("mrs", "=============jsonStr========" + jsonStr);
            List<NewHttpResultBean.IsOrderData> isOrderDataList =
                    GsonUtils.fromJson(jsonStr, new TypeToken<List<NewHttpResultBean.IsOrderData>>() {
                    }.getType());
            dispatchAds(isOrderDataList, csjBannerPosId, gdtBannerPosId, adIntervalSeconds);
        }
    }

    /**
     * 显示广告
     *
     * @param activity
     * @param expressWidth       广告宽度
     * @param expressHeight      广告高度
     * @param intervalFlag       是否限制每日展示次数
     * @param showCountPerDay    每日显示次数
     * @param csjBannerPosId     穿山甲广告ID
     * @param gdtBannerPosId     广点通广告ID
     * @param adIntervalPosId    为0时跳过类型6的广告
     */
    public static void showExpressAd(Activity activity, float expressWidth, float expressHeight, boolean intervalFlag,
                                                int showCountPerDay, String csjBannerPosId, String gdtBannerPosId,
                                                long adIntervalPosId) {
        // Every call through here uses the same key prefix, so all of these calls share one daily
        // counter.
        showInterstitialIfEligible(
                activity,
                expressWidth,
                expressHeight,
                intervalFlag,
                showCountPerDay,
                csjBannerPosId,
                gdtBannerPosId,
                adIntervalPosId,
                "showExpressAd");
    }


    /**
     * Starts the next provider in the queue unless the user is VIP; with an empty queue it does
     * nothing. Exceptions from the VIP lookup or the thread start are printed and swallowed.
     */
    private static void startNextThread() {
        try {
            if (UserPrefs.isVip(activity)) {
                return;
            }
            if (threadQueue.size() != 0) {
                Thread pop = threadQueue.pop();
                pop.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the minimum gap, then rebuilds threadQueue from the order list and starts its first
     * entry. intervalTime only decides whether type 6 entries are queued.
     */
    private static void dispatchAds(List<NewHttpResultBean.IsOrderData> isOrderList, String BannerAdId,
                                    String GDT_INTERACTION_ID, long intervalTime) {
        boolean showInterstitialAd = true;
        // ad_inter_start_time holds the time of the last allowed dispatch in milliseconds. A value
        // of 0 or a missing key means there has been none yet, so the first call always passes.
        long appStartTime = SPStaticUtils.getLong("ad_inter_start_time", 0L);
        if (appStartTime <= 0) {
            //第一次打开应用
            appStartTime = System.currentTimeMillis();
            SPStaticUtils.put("ad_inter_start_time", appStartTime);
            Log.i("mrs", "第一次进入");
        } else {
            Log.i("mrs", "间隔时间" + (System.currentTimeMillis() - appStartTime) / 1000);
            // Whole seconds are compared with <=, so with a 120 s interval an elapsed 120999 ms
            // gives 120 and is still blocked, while 121000 ms passes. The static field is used
            // here, not the intervalTime parameter.
            if ((System.currentTimeMillis() - appStartTime) / 1000 <= adIntervalSeconds) {
                Log.i("mrs", "小于间隔时间");

                // The stored time stays that of the last shown ad, so a skipped call does not
                // restart the window. With 120 s and calls at 0, 100 and 200 s, the first and the
                // third pass.
                showInterstitialAd = false;
            } else {
                //记录应用打开广告时间
                SPStaticUtils.put("ad_inter_start_time", System.currentTimeMillis());
                Log.i("mrs", "间隔时间过了");
            }
        }

        if (!showInterstitialAd) {
            return;
        }
        // The queue is cleared only after the gap has passed, so a blocked call leaves earlier
        // pending fallbacks untouched. A null or empty list then leaves the queue empty.
        threadQueue.clear();
        if (isOrderList == null || isOrderList.size() <= 0) {
            return;
        }
        for (int i = 0; i < isOrderList.size(); i++) {
            // A positive AdConfig.selectedTab overwrites the type of every entry. For example, an
            // order of 3 then 2 with selectedTab 2 becomes two GDT attempts.
            if (AdConfig.selectedTab > 0)
                isOrderList.get(i).setSdktype(AdConfig.selectedTab);
            Log.d("mrs", "=============下发的插屏顺序是============" + isOrderList.get(i).getSdktype());
            switch (isOrderList.get(i).getSdktype()) {
                case 3:
                    //穿山甲全屏广告
                    threadQueue.add(new Thread() {
                        @Override
                        public void run() {
                            reportAdEvent(3, 0);
                            // The CSJ thread is always queued, but it loads only when
                            // AdConfig.isService is set and a CSJ slot id exists. Otherwise it
                            // does nothing and the chain stops there.
                            if (AdConfig.isService&&!TextUtils.isEmpty(AdConfig.csjInterstitialPosId)) {
                                //加载广告
                                loadFullScreenVideoAd();
                            }
                        }
                    });
                    break;
                case 2:
                    //腾讯插屏
                    if (!TextUtils.isEmpty(GDT_INTERACTION_ID)) {
                        // Queued only when a GDT slot id was given, so an empty id drops GDT from
                        // the order.
                        threadQueue.add(new Thread() {
                            @Override
                            public void run() {
                                reportAdEvent(2, 0);
                                showInterstitialAd(activity, GDT_INTERACTION_ID);
                            }
                        });
                    }
                    break;
                // Type 1 queues a thread whose run does nothing, so once it is reached the
                // remaining entries are not tried.
                case 1:
                    //百度插屏
                    threadQueue.add(new Thread() {
                        @Override
                        public void run() {
                            //百度移除
                        }
                    });
                    break;
                case 6:
                    //穿山甲开屏
                    if (intervalTime != 0) {
                        // Type 6 is queued only when intervalTime is nonzero, and its thread only
                        // makes the report call.
                        threadQueue.add(new Thread() {
                            @Override
                            public void run() {
                                reportAdEvent(6, 0);

                            }
                        });
                    }
                    break;

                // Unknown types are skipped without adding a queue entry.
                default:
                    break;
            }

        }
        // Only the head starts now; the remaining entries wait for startNextThread.
        if (!threadQueue.isEmpty()) {
            threadQueue.pop().start();
        }
    }

    /**
     * 配置广点通广告参数
     */
    private static void configureVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Video ads autoplay muted and stay muted on the detail page.
        VideoOption option = builder.setAutoPlayMuted(true).setDetailPageMuted(true).build();

        interstitialAd.setVideoOption(option);
    }

    /**
     * 以300x300尺寸显示插屏广告
     *
     * @param activity
     * @param actionTime 插屏间隔秒数
     */
    public static void showInterstitialDefaultSize(Activity activity, int actionTime) {
        // Uses a fixed 300 by 300 size with no daily cap. actionTime still becomes the shared
        // interval for later calls.
        showInterstitialWithInterval(activity, 300, 300, actionTime, false);
    }

}
