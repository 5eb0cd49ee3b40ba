/*
 * Adapts one loaded native ad from the com.qq.e native SDK (a NativeUnifiedADData) to the
 * mediation bridge's MediationNativeAd contract. The constructor immediately pushes the ad's
 * title, images, app info, bidding price and style into one value set through notifyNativeValue,
 * so adData must be non-null when the object is built. After that, the mediation layer drives
 * everything through call(int, ValueSet, Class), whose integer key selects either a query (ready
 * state, app status, request id, duration, logo) or an action (binding views, pausing, bidding
 * notices, destroy). The onMainThread flag decides, per key, whether SDK work runs on the caller's
 * thread or is handed to ThreadHelper. SDK video, exposure and click callbacks are forwarded back
 * through the notify methods.
 */
package gdt.reward.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.gdt.R;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationAdLoaderImpl;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.native_ad.MediationNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GdtNativeAd extends MediationNativeAd {

    /**
     * Set once in the constructor and never reassigned. Most methods still null-check it, but
     * reportNativeValues, which runs from the constructor, dereferences it directly.
     */
    private NativeUnifiedADData adData;
    /**
     * Handed unchanged to the SDK's bindAdToView; nothing else in this class reads it.
     */
    private FrameLayout.LayoutParams layoutParams;
    /**
     * May be null; getVideoOption substitutes a default-built VideoOption in that case.
     */
    private VideoOption videoOption;
    /**
     * Used to build MediaViews and to load the logo bitmap. bindAdToView instead takes the
     * Activity supplied with the request and falls back to the container's context.
     */
    private Context context;
    /**
     * When true, status queries run as a ThreadHelper task capped at 500 ms, and most SDK actions
     * are routed through ThreadHelper. When false, both run directly on the calling thread.
     */
    private boolean onMainThread;//是否在主线程
    /**
     * Volatile so that a destroy request (key 8109) on one thread is seen by a later 8120 query on
     * another. It is set before the SDK destroy is posted, so the query already reports true while
     * that destroy is still pending.
     */
    private volatile boolean isDestroyed = false ;

    public GdtNativeAd(Context context, MediationAdLoaderImpl adLoader, Bridge base, NativeUnifiedADData adData,
                       FrameLayout.LayoutParams layoutParams, VideoOption videoOption, boolean onMainThread) {
        super(adLoader, base);
        this.context = context;
        this.adData = adData;
        this.layoutParams = layoutParams;
        this.videoOption = videoOption;
        this.onMainThread = onMainThread;
        // Runs last so that every field, including adData, is assigned before the ad's values are
        // reported to the mediation layer.
        reportNativeValues();
    }

    /**
     * 查询当前app状态
     */
    private int queryAppStatus() {
        // The initial 1 is always overwritten. Both branches end in mapAppStatus; the first branch
        // just runs it off the calling thread with a time limit.
        int appStatus = 1;
        if (onMainThread) {
            appStatus = queryAppStatusWithTimeout();
        } else {
            appStatus = mapAppStatus();
        }
        return appStatus;
    }


    /**
     * 绑定view相关点击区域和view
     */
    private void bindViews(final Context context, final ViewGroup adContainer, MediationViewBinder viewBinder) {
        if (adContainer == null || viewBinder == null) {
            return;
        }

        // The media container must be a FrameLayout; a view of another type at that id would fail
        // this cast.
        FrameLayout mediaContainer = (FrameLayout) adContainer.findViewById(viewBinder.mediaViewId);
        // 5：视频模式
        if (mediaContainer != null && getImageMode() == 5) {
            // A fresh MediaView replaces whatever the container held and fills it (-1 is
            // MATCH_PARENT). The SDK then binds video into it with the shared videoListener.
            final MediaView mediaView = new MediaView(context);
            mediaContainer.removeAllViews();
            mediaContainer.addView(mediaView, -1, -1);
            adData.bindMediaView(mediaView, getVideoOption(), this.videoListener);
        }

        // A single CTA view is bound, and only when the ad has CTA text. If callToActionId is not
        // found, the list holds a null entry.
        if (!TextUtils.isEmpty(adData.getCTAText())) {
            View cta = adContainer.findViewById(viewBinder.callToActionId);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(cta);
            adData.bindCTAViews(clickViews);
        }
    }

    /**
     * 绑定广告点击区域
     *
     * @param creativeViews   创意区域可点击view容器
     * @param nonCreativeViews 非创意区域可点击view容器
     * @param binderView        广告容器view
     */
    private void bindAdToView(Context context, ViewGroup binderView, List<View> creativeViews,
                              List<View> nonCreativeViews, List<View> showView, MediationViewBinder viewBinder) {
        // Views meant to be shown are merged into the non-creative list, which is created when
        // absent. They are bound as clickable too, and when there is no view binder they become
        // the CTA candidates below.
        if (showView != null) {
            if (nonCreativeViews == null) {
                nonCreativeViews = new ArrayList<>();
            }
            nonCreativeViews.addAll(showView);
        }
        // For server bidding, the ad's own eCPM is echoed back as the bid price before binding.
        if (isServerBidding() && adData != null) {
            adData.setBidECPM(adData.getECPM());
        }
        // Only a FrameLayout container is supported. Any other ViewGroup, or a null adData, leaves
        // the ad unbound and with no event listener.
        if (adData != null && binderView instanceof FrameLayout) {
            if (context == null) {
                context = binderView.getContext();
            }
            final FrameLayout adContainerView = (FrameLayout) binderView;
            NativeAdContainer nativeAdContainer;
            if (adContainerView.getChildAt(0) instanceof NativeAdContainer) {
                //已有NativeAdContainer时（重复绑定），只保留开发者添加的view，移除其余view
                nativeAdContainer = (NativeAdContainer) adContainerView.getChildAt(0);
                // The index only advances when a child is kept, because removing a view shifts the
                // next one into slot i. For children [dev, other, dev], the loop keeps index 0,
                // removes the other view at 1, then finds the second dev view at 1 and keeps it,
                // leaving two children.
                int i = 0;
                while (i < nativeAdContainer.getChildCount()) {
                    View childAt = nativeAdContainer.getChildAt(i);
                    if (childAt != null) {
                        Object tag = childAt.getTag(R.id.tt_mediation_gdt_developer_view_tag_key);
                        // Only children whose tag equals the developer marker set in the else
                        // branch survive; any child lacking that exact String tag is removed.
                        if (tag == null || !(tag instanceof String) || !((String) tag).equals("tt_gdt_developer_view")) {
                            nativeAdContainer.removeView(childAt);
                            continue;
                        }
                    }
                    i++;
                }
            } else {
                nativeAdContainer = new NativeAdContainer(context);
                //标记NativeAdContainer根节点
                nativeAdContainer.setTag(R.id.tt_mediation_gdt_developer_view_root_tag_key, "tt_gdt_developer_view_root");
                //绑定时将已经存在的view缓存到NativeAdContainer
                while (adContainerView.getChildCount() > 0) {
                    // Always takes child 0 because each removal shifts the rest down. Every moved
                    // view keeps its own layout params and is tagged as a developer view, so a
                    // later rebind keeps it.
                    View removeView = adContainerView.getChildAt(0);
                    removeView.setTag(R.id.tt_mediation_gdt_developer_view_tag_key, "tt_gdt_developer_view");
                    // removeViewInLayout detaches the view without requesting a layout pass, since
                    // it is re-added immediately.
                    adContainerView.removeViewInLayout(removeView);
                    nativeAdContainer.addView(removeView, removeView.getLayoutParams());
                }
                // The loop has already emptied the container, so this clears nothing more before
                // the wrapper is added to fill the parent.
                adContainerView.removeAllViews();
                adContainerView.addView(nativeAdContainer, -1, -1);
            }
            // The SDK binds into the wrapper, not the caller's container. The view binder path
            // then searches the outer container, which still finds the moved views by id.
            adData.bindAdToView(context, nativeAdContainer, layoutParams, creativeViews, nonCreativeViews);
            if (viewBinder != null) {
                bindViews(context, adContainerView, viewBinder);
            } else {
                // Without a binder, the merged non-creative list, including any showView entries,
                // doubles as the CTA views.
                bindCtaViews(nonCreativeViews);
            }

            // The listener is replaced on every bind. Exposure and click are forwarded to the
            // mediation layer; errors and status changes are ignored.
            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    notifyOnShowAd();
                }

                @Override
                public void onADClicked() {
                    notifyOnClickAd();
                }

                @Override
                public void onADError(AdError adError) {
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }

    /**
     * Binds only when the list exists, adData is set and the ad has non-empty CTA text; otherwise
     * it does nothing.
     */
    private void bindCtaViews(List<View> ctaViews) {
        if (ctaViews != null
                && adData != null && !TextUtils.isEmpty(adData.getCTAText())) {
            adData.bindCTAViews(ctaViews);
        }
    }

    /**
     * 上报原生广告的各项数据
     */
    private void reportNativeValues() {
        // Builds one value set that notifyNativeValue hands to the mediation layer, keyed by the
        // bridge's numeric identifiers.
        final MediationValueSetBuilder setBuilder = MediationValueSetBuilder.create();
        NativeUnifiedADAppMiitInfo nativeUnifiedADAppMiitInfo = adData.getAppMiitInfo();
        // When getAppMiitInfo returns null, none of the app-detail keys below are added.
        if (nativeUnifiedADAppMiitInfo != null) {
            setBuilder.add(8056, nativeUnifiedADAppMiitInfo.getAppName());
            setBuilder.add(8057, nativeUnifiedADAppMiitInfo.getAuthorName());
            setBuilder.add(8078, nativeUnifiedADAppMiitInfo.getPackageSizeBytes());
            // Package size is reported twice, as a long and narrowed to int. The int cast wraps
            // for sizes above Integer.MAX_VALUE; for example, 3,000,000,000 bytes becomes
            // -1,294,967,296.
            setBuilder.add(8047, (int) nativeUnifiedADAppMiitInfo.getPackageSizeBytes());
            setBuilder.add(8079, nativeUnifiedADAppMiitInfo.getPermissionsUrl());
            setBuilder.add(8080, nativeUnifiedADAppMiitInfo.getPrivacyAgreement());
            setBuilder.add(8081, nativeUnifiedADAppMiitInfo.getVersionName());
            // Any Throwable from getDescriptionUrl is swallowed, so the remaining title, image and
            // bidding values are still reported.
            try {
                setBuilder.add(8551, nativeUnifiedADAppMiitInfo.getDescriptionUrl());
            } catch (Throwable throwable) {
            }

        }
        setBuilder.add(8045, adData.getTitle());
        setBuilder.add(8046, adData.getDesc());
        setBuilder.add(8061, adData.getCTAText());
        setBuilder.add(8048, adData.getIconUrl());
        setBuilder.add(8050, adData.getImgUrl());
        setBuilder.add(8052, adData.getPictureWidth());
        setBuilder.add(8051, adData.getPictureHeight());
        setBuilder.add(8053, adData.getImgList());
        setBuilder.add(8082, (double) adData.getAppScore());
        // The title is written under a second key as well.
        setBuilder.add(8049, adData.getTitle());
        setBuilder.add(8055, adData.isAppAd());
        // Client bidding reports the eCPM clamped at zero, so an SDK value of -1 is sent as 0.0.
        // Multi bidding reports the eCPM level instead, and other modes report neither.
        if (isClientBidding()) {
            setBuilder.add(8016, Math.max(adData.getECPM(), 0d));
        } else if (isMultiBidding()) {
            setBuilder.add(8058, adData.getECPMLevel());
        }
        // 广告样式转换为图片模式
        final int adPatternType = adData.getAdPatternType();
        // Pattern types map as follows: 2 to 5, 1 and 4 to 3, and 3 to 4. Any other type adds no
        // 8060 entry. The 5 written here is the same value bindViews compares getImageMode()
        // against.
        if (adPatternType == 2) {
            setBuilder.add(8060, 5);
        } else if (adPatternType == 4 || adPatternType == 1) {
            setBuilder.add(8060, 3);
        } else if (adPatternType == 3) {
            setBuilder.add(8060, 4);
        }

        //scenes
        if(adData.isAppAd()) {
            // App ads are tagged with 4 under 8059; all other ads get 3.
            setBuilder.add(8059, 4);
        } else {
            setBuilder.add(8059, 3);
        }
        setBuilder.add(8033, false);
        // Sent once, from the constructor; nothing in this class reports these values again later.
        notifyNativeValue(setBuilder.build());
    }

    /**
     * app自定义app状态
     * {@link NativeUnifiedADData#getAppStatus()}
     */
    private int mapAppStatus() {
        // Translates the SDK's app status to the bridge's numbering through an exact-match table;
        // for example, 16 becomes 4 and 64 becomes 7. A null adData or any unlisted code,
        // including a combined bit value such as 12, yields 1.
        int appStatus = 1;
        if (adData != null) {
            final int adAppStatus = adData.getAppStatus();
            if (adAppStatus == 0) {
                appStatus = 0;
            } else if (adAppStatus == 1) {
                appStatus = 6;
            } else if (adAppStatus == 2) {
                appStatus = 8;
            } else if (adAppStatus == 4) {
                appStatus = 2;
            } else if (adAppStatus == 8) {
                appStatus = 5;
            } else if (adAppStatus == 16) {
                appStatus = 4;
            } else if (adAppStatus == 32) {
                appStatus = 3;
            } else if (adAppStatus == 64) {
                appStatus = 7;
            } else {
                appStatus = 1;
            }
        }

        return appStatus;
    }

    private int queryAppStatusWithTimeout() {
        // The lookup runs as a ThreadHelper task, so a main-thread caller waits at most 500 ms.
        final Future<Integer> appStatusFuture = ThreadHelper.submitTask(new Callable<Integer>() {
            @Override
            public Integer call() {
                return mapAppStatus();
            }
        });
        Integer status = 1;
        try {
            // On timeout, interruption or a failure inside the task, get throws and the default 1
            // is returned. A timeout does not cancel the task, which may still finish later with
            // its result unused.
            status = appStatusFuture.get(500, TimeUnit.MILLISECONDS);
            // A null result is also mapped to the default 1.
            if (status != null) {
                return status;
            } else {
                status = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 当前的广告数据是否可用
     */
    private MediationConstant.AdIsReadyStatus checkAdReady() {
        // The ad counts as ready only when adData exists and the SDK reports it still valid.
        if (adData != null && adData.isValid()) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * @return video options to be applied
     */
    private VideoOption getVideoOption() {
        // When none was supplied, a default option is built anew on each call, so bindMediaView
        // never receives null from here.
        return videoOption == null ? new VideoOption.Builder().build() : videoOption;
    }


    /**
     * 获取当前广告状态
     **/
    private MediationConstant.AdIsReadyStatus getAdReadyStatusWithTimeout() {
        // Same pattern as queryAppStatusWithTimeout: the check runs as a ThreadHelper task and the
        // caller waits up to 500 ms.
        final Future<MediationConstant.AdIsReadyStatus> adReadyFuture = ThreadHelper.submitTask(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                return checkAdReady();
            }
        });
        MediationConstant.AdIsReadyStatus adReady = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        try {
            // Timeout, failure or a null result all leave AD_IS_NOT_READY, so a slow check is
            // reported as not ready.
            adReady = adReadyFuture.get(500, TimeUnit.MILLISECONDS);
            if (adReady != null) {
                return adReady;
            } else {
                adReady = MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adReady;
    }

    /**
     * Returns null when no context was supplied. Otherwise it returns a MATCH_PARENT MediaView
     * whose SDK binding is deferred until the view is laid out.
     */
    private MediaView createMediaView() {
        if (context != null) {
            final MediaView mediaView = new MediaView(context);
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaView.setLayoutParams(layoutParams);
            if (mediaView.getViewTreeObserver() != null) {
                // Binding waits for a global layout pass in which the view is visible. Layout
                // passes while it is hidden are skipped, and the listener stays registered.
                mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (mediaView.getVisibility() == View.VISIBLE) {
                            if (adData != null) {
                                adData.bindMediaView(mediaView, getVideoOption(), videoListener);
                            }
                            if (mediaView.getViewTreeObserver() != null) {
                                // Removing the listener after the first visible layout keeps
                                // bindMediaView from running again on later layout passes.
                                mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
            }
            return mediaView;
        }
        return null;
    }

    /**
     * Returns null if the lookup takes longer than 500 ms or fails. Throwable is caught, so errors
     * also become null.
     */
    private String getRequestIdWithTimeout() {
        final Future<String> requestIdFuture = ThreadHelper.submitTask(new Callable<String>() {
            @Override
            public String call() {
                return fetchRequestId();
            }
        });
        try {
            return requestIdFuture.get(500, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the bounded worker path when onMainThread is set; otherwise it reads the id directly.
     */
    private String getRequestId() {
        if (onMainThread) {
            return getRequestIdWithTimeout();
        } else {
            return fetchRequestId();
        }
    }

    /**
     * Reads request_id from the SDK's extra-info map and converts it to a String. A missing key
     * gives null; a null map throws inside the try, which also ends in null.
     */
    private String fetchRequestId() {
        String requestId = null;
        try {
            if (adData != null) {
                final Map<String, Object> data = adData.getExtraInfo();
                Object requestIdObj = data.get("request_id");
                if (requestIdObj != null) {
                    requestId = requestIdObj.toString();
                }
            }
        } catch (Throwable ignore) {
        }
        return requestId;
    }

    /**
     * Public entry used for key 8121. It uses the 500 ms bounded check when onMainThread is set.
     */
    public MediationConstant.AdIsReadyStatus getAdIsReadyStatus() {
        MediationConstant.AdIsReadyStatus adIsReady;
        if (onMainThread) {
            adIsReady = getAdReadyStatusWithTimeout();
        } else {
            adIsReady = checkAdReady();
        }
        return adIsReady;
    }

    /**
     * native相关事件回调监听器监听
     */
    private NativeADMediaListener videoListener = new NativeADMediaListener() {
        // Init, loading, ready, loaded and stop events are ignored. Only start, pause, click,
        // completion, error and resume reach the mediation layer.
        @Override
        public void onVideoInit() {
        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoReady() {

        }

        @JProtect
        @Override
        public void onVideoStart() {
            notifyOnVideoStart();
        }

        @Override
        public void onVideoLoaded(int videoDuration) {

        }

        @JProtect
        @Override
        public void onVideoPause() {
            notifyOnVideoPause();
        }

        @JProtect
        @Override
        public void onVideoClicked() {
            notifyOnClickAd();
        }

        @JProtect
        @Override
        public void onVideoCompleted() {
            notifyOnVideoComplete();
        }

        @JProtect
        @Override
        public void onVideoError(AdError error) {
            // A null error is still reported, with code 80004 and a fixed message, so the
            // mediation layer always learns that playback failed.
            if (error != null) {
                notifyOnVideoError(error.getErrorCode(), error.getErrorMsg());
            } else {
                notifyOnVideoError(80004, "error is null");
            }
        }

        @JProtect
        @Override
        public void onVideoResume() {
            notifyOnVideoResume();
        }

        @Override
        public void onVideoStop() {
        }
    };


    @Override
    public <T> T call(int key, ValueSet value, Class<T> valueType) {
        // Dispatches on the bridge key. Getter keys return cast values. Action keys, unknown keys
        // and getters whose guard fails all fall through to
        // MediationValueUtil.checkClassType(valueType).
        if (key == 8121) {
            // 广告是否可用
            return (T) getAdIsReadyStatus();
        } else if (key == 8191) {
            // 暂停app下载
            if (!onMainThread) {
                // Without onMainThread, the SDK is called directly on this thread. With it, the
                // call goes through ThreadHelper.runOnMainThread, and adData is re-checked inside
                // the runnable.
                if (adData != null) {
                    adData.pauseAppDownload();

                }
            } else {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseAppDownload();

                        }
                    }
                });
            }
        } else if (key == 8192) {
            // 继续app下载
            if (!onMainThread) {
                if (adData != null) {
                    adData.resumeAppDownload();

                }
            } else {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resumeAppDownload();
                        }
                    }
                });
            }
        } else if (key == 8193) {
            // 获取app状态
            int downloadStatus = queryAppStatus();
            // Boxed so it can be returned as T. The cast is unchecked, so a caller expecting a
            // non-Integer type fails with a ClassCastException where it uses the value.
            return (T) Integer.valueOf(downloadStatus);
        } else if (key == 8148) {
            // 恢复
            if (!onMainThread) {
                if (adData != null) {
                    adData.resume();
                }
            } else {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.resume();
                        }
                    }
                });
            }
        } else if (key == 8149) {
            // 暂停视频
            if (!onMainThread) {
                if (adData != null) {
                    adData.pauseVideo();
                }
            } else {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.pauseVideo();
                        }
                    }
                });
            }
        } else if (key == 8142) {
            // 竞价成功，通知广点通
            if (adData != null) {
                // The cpm is truncated to int, so 12.9 is sent as 12. The try only guards the
                // direct call; an exception inside the executeBackground runnable is thrown on
                // that other thread.
                try {
                    if (onMainThread) {
                        ThreadHelper.executeBackground(new Runnable() {
                            @Override
                            public void run() {
                                adData.sendWinNotification((int) getCpm());
                            }
                        });
                    } else {
                        adData.sendWinNotification((int) getCpm());
                    }
                } catch (Exception e) {
                }
            }
        } else if (key == 8144) {
            // 竞价失败，通知广点通
            Map<String, Object> map = value.objectValue(8006, Map.class);
            // Requires both the map from the value set and a BiddingLossReason under
            // bidding_lose_reason. Any other type or a missing entry sends no loss notice. The
            // first argument is always 0 and the third is null.
            if (map != null && adData != null) {
                try {
                    Object o = map.get("bidding_lose_reason");
                    if (o instanceof MediationConstant.BiddingLossReason) {
                        // Converted before branching, so the background runnable captures the
                        // already computed reason.
                        final int reason = BridgeConverter
                                .toLossReason(((MediationConstant.BiddingLossReason) o));
                        if (onMainThread) {
                            ThreadHelper.executeBackground(new Runnable() {
                                @Override
                                public void run() {
                                    adData.sendLossNotification(0, reason, null);
                                }
                            });
                        } else {
                            adData.sendLossNotification(0, reason, null);
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (key == 8194) {
            // 不喜欢
            if (onMainThread) {
                // This branch tests onMainThread the other way round, but the routing matches the
                // other keys: ThreadHelper when set, a direct call otherwise.
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData != null) {
                            adData.negativeFeedback();
                        }
                    }
                });
            } else {
                if (adData != null) {
                    adData.negativeFeedback();
                }
            }
        } else if (key == 8159) {
            // 绑定view
            final Activity activity = value.objectValue(20033, Activity.class);
            // The lists are read as raw Lists, so their element types are not checked here.
            final ViewGroup adContainerView = value.objectValue(8067, ViewGroup.class);
            final List<View> clickViews = value.objectValue(8068, List.class);
            final List<View> creativeViews = value.objectValue(8069, List.class);
            final List<View> ctaViews = value.objectValue(8070, List.class);
            final Bridge viewBinderBridge = value.objectValue(8071, Bridge.class);
            if (onMainThread) {
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Arguments are passed by position: clickViews fills bindAdToView's
                        // creativeViews parameter, creativeViews fills nonCreativeViews, and
                        // ctaViews fills showView. The binder bridge is converted inside the
                        // runnable, on the thread that performs the binding.
                        bindAdToView(activity, adContainerView, clickViews, creativeViews, ctaViews,
                                BridgeConverter.toViewBinder(viewBinderBridge));
                    }
                });
            } else {
                bindAdToView(activity, adContainerView, clickViews, creativeViews, ctaViews,
                        BridgeConverter.toViewBinder(viewBinderBridge));
            }
        } else if (key == 8147) {
            // 请求id
            return (T) getRequestId();
        } else if (key == 6164) {
            // 创建MediaView
            if (this.context != null) {
                // createMediaView repeats the same context check and would also return null.
                return (T) createMediaView();
            } else {
                return null;
            }
        } else if (key == 8120) {
            // 是否已销毁
            return (T) Boolean.valueOf(isDestroyed);
        } else if (key == 8109) {
            // 销毁
            isDestroyed = true ;
            // The flag is set first so that 8120 reports true at once. The SDK destroy is always
            // posted to the main looper, whatever onMainThread says, and runs later.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (adData != null) {
                        adData.destroy();
                    }
                }
            });

        } else if (key == 8268){
            // 视频时长
            if(adData != null){
                // Returned as a Double. Without adData, this key falls through to the default
                // return.
                return (T)Double.valueOf(adData.getVideoDuration());
            }
        } else if (key == 8267){
            //获取三方logo
            if(context != null) {
                // Decodes the logo bitmap anew on every request. With no context, the default
                // return is used.
                return (T) BitmapFactory.decodeResource(context.getResources(), R.drawable.tt_gdt_logo);
            }

        }
        // Shared fallback for every path that did not return above.
        return MediationValueUtil.checkClassType(valueType);
    }

}
