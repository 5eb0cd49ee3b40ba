/*
 * Loads one banner ad through TTAdSdk and places it in a caller's FrameLayout. loadBanner first
 * checks the is_open_ad preference and a throttle built on a stored timestamp and
 * refreshIntervalSeconds. It then builds an AdSlot sized to the screen width, requests an ad, and
 * renders it asynchronously; the render and dislike callbacks add or remove views in the
 * container. showBanner and showBannerWithInterval are entry points, the latter setting the shared
 * interval first.
 */
package com.jalbedor.lib.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.AdConfig;

import java.util.List;

public class BannerAdHelper {
    /**
     * Minimum seconds between banner loads, shared by all callers; showBannerWithInterval sets it
     * and showBanner uses whatever value was last set, 0 by default.
     */
    public static int refreshIntervalSeconds;

    private static void bindDislikeCallback(TTNativeExpressAd ad, Activity activity, FrameLayout container) {
        // Registered against the Activity; choosing a dislike reason clears the container.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                LogUtils.i("csjlog", "onCancel");
            }
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LogUtils.i("csjlog", "onSelected");
                // Removes the banner whatever enforce is; enforce only adds a log line.
                container.removeAllViews();
                if (enforce) {
                    LogUtils.i("csjlog", "穿山甲sdk强制将view关闭了");
                }
            }
            @Override
            public void onShow() {
                LogUtils.i("csjlog", "onShow");
            }
        });
    }
    public static void showBanner(Activity activity, FrameLayout bannerAdContainer) {
        // No custom position id and no close button, so the default id from AdConfig is used.
        loadBanner(activity, bannerAdContainer,null,null);
    }

    public static void loadBanner(Activity activity, FrameLayout container, String posId, ImageView bannerclose) {
        // An absent preference reads as false, so nothing loads until it is set to true.
        if (!SPStaticUtils.getBoolean("is_open_ad"))  { //未开启广告则不加载
            return;
        }
        //获取上次展示banner广告的时间
        long lastTime = SPStaticUtils.getLong("ad_banner_start_time", 0);
        // Zero means no timestamp is stored yet; the first call stores one and goes straight on to
        // load.
        if(lastTime <= 0){
            //表示第一次进入，则缓存起始时间
            SPStaticUtils.put("ad_banner_start_time", System.currentTimeMillis());
            Log.i("csjlog_banner", "第一次进入");
        }
        else{
            Log.i("csjlog_banner", "间隔时间"+(System.currentTimeMillis() - lastTime)/ 1000);
            // Compared in whole seconds. Every call, including a skipped one, rewrites the
            // timestamp, so calls spaced closer than the interval keep skipping. Example: interval
            // 0 and two calls 500 ms apart give 0 <= 0, so the second is skipped.
            if((System.currentTimeMillis() - lastTime) / 1000 <= refreshIntervalSeconds){
                LogUtils.d("csjlog_banner", "小于间隔时间"+refreshIntervalSeconds);
                //小于间隔时间不用重新获取广告
                //更新时间
                SPStaticUtils.put("ad_banner_start_time", System.currentTimeMillis());
                return;
            }
            SPStaticUtils.put("ad_banner_start_time", System.currentTimeMillis());
            Log.i("csjlog_banner", "间隔时间过了");
        }

        // 1、创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //获取screen宽度
        int screenwidth = ScreenUtils.getScreenWidth();
        //按300:75的比例计算高度
        int height = screenwidth * 75 / 300;
        // A null or empty posId falls back to AdConfig.bannerPosId. Height keeps a 300:75 ratio: a
        // 1080 px screen gives 1080 * 75 / 300 = 270 px, and both sizes go to the slot in dp.
        String usePosId = AdConfig.bannerPosId;
        if (posId != null && !posId.isEmpty()) {
            usePosId = posId;
        }
        // 2、创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(usePosId)//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                // Banner广告大小
                .setExpressViewAcceptedSize(SizeUtils.px2dp(screenwidth), SizeUtils.px2dp(height))
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        // 3、调用loadBannerExpressAd加载广告数据
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only logs; the container keeps whatever it showed before.
                LogUtils.i("csjlog", "banner onError " + message);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogUtils.i("csjlog", "banner onNativeExpressAdLoad " + ads.size());
                //展示广告
                if (ads.size() > 0) {
                    // The slot asks for one ad, so only the first is used.
                    TTNativeExpressAd bannerAd = ads.get(0);
                    // Rotation interval in milliseconds, here 30 seconds.
                    bannerAd.setSlideIntervalTime(30 * 1000);
                    bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            LogUtils.i("csjlog", "banner onAdClicked");

                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            LogUtils.i("csjlog", "banner onAdShow");
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            LogUtils.i("csjlog", "banner onRenderFail");

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            //返回view的宽高 单位 dp
                            if (view != null) {
                                // Clearing before adding keeps a single banner in the container
                                // across reloads.
                                container.removeAllViews();
                                container.addView(view);
                                container.setVisibility(View.VISIBLE);
                                // The close button appears only once an ad view is in place.
                                if(bannerclose != null){
                                    bannerclose.setVisibility(View.VISIBLE);
                                }
                                LogUtils.d("csjlog", "banner onRenderSuccess");
                            } else {
                                // When the render callback passes no view, the ad's own express
                                // view is used instead.
                                View adview = bannerAd.getExpressAdView();
                                if (adview != null) {
                                    container.removeAllViews();
                                    container.addView(adview);
                                    container.setVisibility(View.VISIBLE);
                                    if(bannerclose != null){
                                        bannerclose.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    LogUtils.d("csjlog", "---banner view 为空");
                                }

                            }
                        }
                    });
                    //dislike设置
                    bindDislikeCallback(bannerAd, activity, container);
                    // Rendering drives the listener above; the container changes only in
                    // onRenderSuccess.
                    bannerAd.render();
                } else {
                    LogUtils.d("csjlog", "---banner adlist小于0");
                }

            }
        });
        // Attached at once, before the load finishes; a click clears the container and hides the
        // button but leaves the container's visibility unchanged.
        if(bannerclose != null){
            bannerclose.setOnClickListener(v -> {
                container.removeAllViews();
                bannerclose.setVisibility(View.GONE);
            });
        }
    }
    public static void showBannerWithInterval(Activity activity, FrameLayout bannerContainer, int i) {
        // Stored statically, so it also applies to later showBanner calls.
        refreshIntervalSeconds = i;
        loadBanner(activity, bannerContainer, null, null);
    }
}
