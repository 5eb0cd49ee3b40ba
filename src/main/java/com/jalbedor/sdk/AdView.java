/*
 * Banner container that reads publisher, size and location settings from XML attributes, starts a
 * placement load, and turns detail-page-closed broadcasts into click callbacks. loadAd, or
 * becoming visible without a banner, starts one background thread that loads cached config. When
 * that config yields an app id, loadAdRunnable is posted to the handler and replaces the child
 * views with a new BannerAdView built on one reused AdLoader. Window visibility creates and
 * cancels a reload Timer, and detaching unregisters both receivers. Work started on the request
 * thread reaches views and listeners only through the handler.
 */
package com.jalbedor.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class AdView extends FrameLayout {

    private BannerAdView adContentView;
    private ConfigInfo adData;
    private BannerResponse adResponse;
    private String adUrl;
    private AdListener adListener;
    /**
     * For width and height, -1 stands for match_parent or fill_parent from XML, and 0 means the
     * attribute was not set.
     */
    private int adspaceHeight;
    private int adspaceWidth;
    protected boolean isVisible;
    private boolean animation;
    /**
     * Null while the window is hidden; startReloadTimer creates it, and scheduleReload schedules
     * nothing without it.
     */
    private Timer reloadTimer;
    private boolean adspaceStrict;
    private BroadcastReceiver screenStateReceiver;
    private String publisherId;
    private String adLocation;
    private InputStream inputStream;
    private View placeholderView;
    private FrameLayout overlayLayout;
    private boolean internalBrowser;
    private List<String> keywords;
    private int userAge;
    private String requestId;
    private Gender userGender;
    /**
     * Non-null while a request is in flight. requestAd starts no second thread until this field is
     * cleared, which every exit path of the request does.
     */
    private Thread requestThread;
    private String locationId;
    /**
     * Created once by buildWebView and reused afterwards; per-request settings are reapplied on
     * each build.
     */
    private AdLoader adWebView;
    private PageReceiver closeReceiver;
    private Context context;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adspaceWidth = 0;
        this.adspaceHeight = 0;
        this.internalBrowser = false;
        this.adUrl = null;
        this.context = null;
        this.requestId = "";
        // Maps the detail-closed broadcast to onAdClicked. initAdSdk registers it and destroy
        // unregisters it.
        this.closeReceiver = new PageReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if ("addetailclosedforbanner".equals(intent.getAction()) && AdView.this.adListener != null) {
                    AdView.this.adListener.onAdClicked();
                }
            }
        };
        this.context = context;
        if (attrs != null) {
            // Unknown attribute names are ignored, and a name that appears twice keeps its last
            // value.
            for (int attrCount = attrs.getAttributeCount(), i = 0; i < attrCount; ++i) {
                final String attrName = attrs.getAttributeName(i);
                if (attrName.equals("publisherID")) {
                    this.publisherId = attrs.getAttributeValue(i);
                } else if (attrName.equals("animation")) {
                    this.animation = attrs.getAttributeBooleanValue(i, false);
                } else if (attrName.equals("adspaceStrict")) {
                    this.adspaceStrict = attrs.getAttributeBooleanValue(i, false);
                } else if (attrName.equals("adspaceWidth")) {
                    final String value = attrs.getAttributeValue(i);
                    // For example, adspaceWidth="match_parent" stores -1, while "320" stores 320.
                    if (value.equals("match_parent") || value.equals("fill_parent")) {
                        this.adspaceWidth = -1;
                    } else {
                        this.adspaceWidth = attrs.getAttributeIntValue(i, 0);
                    }
                } else if (attrName.equals("adspaceHeight")) {
                    final String value = attrs.getAttributeValue(i);
                    if (value.equals("match_parent") || value.equals("fill_parent")) {
                        this.adspaceHeight = -1;
                    } else {
                        this.adspaceHeight = attrs.getAttributeIntValue(i, 0);
                    }
                } else if (attrName.equals("locationID")) {
                    this.locationId = attrs.getAttributeValue(i);
                }
            }
            // Only views built with attributes start a placement load; null attrs skip it.
            this.handleClick(context.getApplicationContext(), this.publisherId, this.locationId);
        }
        // Runs even with null attrs, in which case publisherId is still null.
        this.initAdSdk(context, this.publisherId);
       }

    private void reportError(final Throwable t) {
        // Posted so the listener is called on the handler's thread, even when the error arose on
        // the request thread.
        this.handler.post((Runnable) new Runnable() {
            @Override
            public void run() {
                DebugLog.warn("ADSDK", "Exception when building ad:", t);
                if (AdView.this.adListener != null) {
                    DebugLog.debugTagged("ADSDK", "notify bannerListener: " + AdView.this.adListener.getClass().getName());
                    AdView.this.adListener.onAdShown();
                }
            }
        });
    }

    private AdLoader buildWebView(final String adLocation) {
        // Only the first call creates the loader and sets publisher, location and user agents;
        // later calls keep those and refresh only the settings below.
        if (this.adWebView == null) {
            (this.adWebView = new AdLoader(this.context)).setCustomUserAgent(SdkDeviceInfo.getCustomUserAgent());
            this.adWebView.setPublisherId(this.publisherId);
            this.adWebView.setAdLocation(adLocation);
            this.adWebView.setUserAgent(SdkDeviceInfo.getUserAgent());
            DebugLog.debugTagged("ADSDK", "WebKit UserAgent:" + this.adWebView.getWebUserAgent());
            DebugLog.debugTagged("ADSDK", "SDK built UserAgent:" + this.adWebView.getSdkUserAgent());
        }
        this.adWebView.setLocationId(this.locationId);
        this.adWebView.setGender(this.userGender);
        this.adWebView.setUserAge(this.userAge);
        this.adWebView.setKeywords(this.keywords);
        // Coordinates are always sent as zero.
        this.adWebView.setLatitude(0.0);
        this.adWebView.setLongitude(0.0);
        this.adWebView.setAdspaceHeight(this.adspaceHeight);
        this.adWebView.setAdspaceWidth(this.adspaceWidth);
        this.adWebView.setAdspaceStrict(this.adspaceStrict);
        DebugLog.debugTagged("SDK", "adspaceWidth" + this.adspaceWidth);
        this.adWebView.setAdUrl(this.adUrl);
        return this.adWebView;
    }

    private void initAdSdk(final Context context, final String channel) {
        // A fresh id for each initAdSdk call, passed on to every BannerAdView this view builds.
        this.requestId = UUID.randomUUID().toString();
        DebugLog.enabled = DebugLog.isDebugEnabled(this.context);
        this.registerCloseReceiver();
        SdkDeviceInfo.setChannel(context, channel);
        // A no-op listener, so adListener is non-null before setAdListener is called.
        if (this.adListener == null) {
            this.adListener = new AdListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailed(final String s) {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdWarning(final String s) {
                }
            };
        }
    }

    private void requestAd() {
        if (this.requestThread == null) {
            (this.requestThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                    if (AdView.this.inputStream == null) {
                        new AdResponseParser(AdView.this.locationId);
                    }
                    else {
                        new AdResponseParser(AdView.this.inputStream);
                    }
                    try {
                        // A null config or a null appId ends the request without posting a load.
                        AdView.this.adData = ConfigLoader.loadConfigCached(AdView.this.context.getApplicationContext(), System.currentTimeMillis());
                        if (AdView.this.adData == null) {
                            // Early returns clear requestThread too, so a later requestAd runs.
                            AdView.this.requestThread = null;
                            return;
                        }
                        AdView.this.adUrl = AdView.this.adData.appId;
                        if (AdView.this.adUrl == null) {
                            AdView.this.requestThread = null;
                            return;
                        }
                        // View work is handed to the handler instead of being done on this
                        // background thread.
                        AdView.this.handler.post(AdView.this.loadAdRunnable);
                    }
                    catch (Throwable t) {
                        AdView.this.reportError(t);
                    }
                    AdView.this.requestThread = null;
                }
            })).setUncaughtExceptionHandler((Thread.UncaughtExceptionHandler) new Thread.UncaughtExceptionHandler() {
                // Runs only if something escapes run, and clears requestThread so that later
                // requests can still start.
                @Override
                public void uncaughtException(final Thread thread, final Throwable t) {
                    DebugLog.warn("ADSDK", "Exception in request thread", t);
                    AdView.this.requestThread = null;
                }
            });
            this.requestThread.start();
        }
    }

    private void unregisterCloseReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. destroy
        // can run from both onDetachedFromWindow and finalize, so the exception is swallowed.
        try {
            this.context.unregisterReceiver(this.closeReceiver);
        } catch (Exception e) {
            // We can safely drop this exception.
        }
    }

    private final Runnable loadAdRunnable = new Runnable() {
            @Override
            public void run() {
            try {
                AdView.this.rebuildAdView();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                AdView.this.reportError((Throwable) ex);
            }
        }
    };
    
    private void rebuildAdView() {
        // Every child this class adds is removed before the new banner goes in, so reloads never
        // stack views.
        if (this.adContentView != null) {
            this.removeView((View) this.adContentView);
            this.adContentView = null;
        }
        if (this.overlayLayout != null) {
            this.removeView((View) this.overlayLayout);
            this.overlayLayout = null;
        }
        if (this.placeholderView != null) {
            this.removeView(this.placeholderView);
            this.placeholderView = null;
        }
        // The new banner gets the current listener and request id, and its AdLoader is the shared
        // one from buildWebView.
        this.addView((View)(this.adContentView = new BannerAdView(this.context, this.buildWebView(this.adLocation), this.adData, this.adspaceWidth, this.adspaceHeight, this.animation, this.adListener, null, this.requestId)));
        this.scheduleReload();
    }

    private void registerCloseReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("addetailclosedforbanner");
        this.context.registerReceiver((BroadcastReceiver) this.closeReceiver, intentFilter);
    }

   private void scheduleReload() {
        // Schedules only with a live timer and a positive refresh, given in seconds. For example,
        // a refresh of 30 runs AdRefreshTask once, after 30000 ms.
        if (this.reloadTimer != null && this.adResponse != null && this.adResponse.getRefresh() > 0) {
            final int delay = this.adResponse.getRefresh() * 1000;
            final AdRefreshTask adRefreshTask = new AdRefreshTask(this);
            this.reloadTimer.schedule(adRefreshTask, (long) delay);
        }
    }

    private void unregisterScreenReceiver() {
        try {
            this.context.unregisterReceiver(this.screenStateReceiver);
        } catch (Exception e) {
            DebugLog.debugTagged("SDK", "Failed to unregister screen state broadcast receiver (never registered).");
        }
    }

    /**
     * Starts a placement load for the app and location, and lets the loader handle its own
     * response; failures are ignored.
     */
    public void handleClick(final Context context, final String appId, final String locationId) {
        PlacementLoader placementLoader = new PlacementLoader(context, appId, locationId);
        placementLoader.loadAd(new AdLoadListener() {
            @Override
            public void onAdLoaded(final AdResponse adResponse) {
                placementLoader.handleResponse(context, adResponse);
            }

            @Override
            public void onAdFailed() {
            }
        });
    }
    
    public void loadAd() {
        this.requestAd();
    }
    
    /**
     * Cancelling drops every scheduled task, and the hidden view keeps no timer until
     * startReloadTimer runs again.
     */
    public void cancelReload() {
        if (this.reloadTimer != null) {
            try {
                DebugLog.debugTagged("ADSDK", "cancel reload timer");
                this.reloadTimer.cancel();
                this.reloadTimer = null;
            }
            catch (Exception e) {
                DebugLog.warn("ADSDK", "unable to cancel reloadTimer", e);
            }
        }
    }
    
    /**
     * Always replaces the timer. With a positive refresh it schedules a reload; otherwise it
     * requests an ad only when there is no response or no banner yet, so a shown banner with no
     * refresh leads to nothing.
     */
    public void startReloadTimer() {
        if (this.reloadTimer != null) {
            this.reloadTimer.cancel();
            this.reloadTimer = null;
        }
        this.reloadTimer = new Timer();
        DebugLog.debugTagged("ADSDK", "response: " + this.adResponse);
        if (this.adResponse != null && this.adResponse.getRefresh() > 0) {
            this.scheduleReload();
        }
        else if (this.adResponse == null || this.adContentView == null) {
            this.requestAd();
        }
    }
    
    /**
     * Both helpers swallow their own failures, so a second call after detaching is harmless.
     */
    public void destroy() {
        this.unregisterScreenReceiver();
        this.unregisterCloseReceiver();
    }
    
    @Override
    protected void finalize() throws Throwable {
        this.destroy();
        super.finalize();
    }
    
    public int getRefreshRate() {
        if (this.adResponse != null) {
            return this.adResponse.getRefresh();
        }
        // -1 means no response has been received yet.
        return -1;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLog.verboseTagged("ADSDK", "onAttachedToWindow");
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.destroy();
        DebugLog.verboseTagged("ADSDK", "onDetachedFromWindow");
    }
    
    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE; any other visibility value cancels reloads.
        if (visibility == 0) {
            this.isVisible = true;
            this.startReloadTimer();
        }
        else {
            this.isVisible = false;
            this.cancelReload();
        }
    }
    
    public void setAdListener(final AdListener adListener) {
        // The call is reported through NetReporter only when both stored credentials in the dx
        // preferences are non-empty.
        final String appId = SdkDeviceInfo.getPref(this.context, "dx", "app_id", "");
        final String appSecret = SdkDeviceInfo.getPref(this.context, "dx", "app_secret", "");
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
            NetReporter.uploadApiCall(appId, "900031", appSecret, "900031.2900185");
        }
        this.adListener = adListener;
        // Also passed to the current banner, which received the previous listener when it was
        // built.
        if (this.adContentView != null) {
            this.adContentView.setAdListener(adListener);
        }
    }
    
    public void setAdspaceHeight(final int adspaceHeight) {
        this.adspaceHeight = adspaceHeight;
    }
    
    public void setAdspaceStrict(final boolean adspaceStrict) {
        this.adspaceStrict = adspaceStrict;
    }
    
    public void setAdspaceWidth(final int adspaceWidth) {
        this.adspaceWidth = adspaceWidth;
    }
    
    public void setExpandDataTwo(final String expandDataTwo) {
        // Writes a static field, so the value applies to every view, not just this one.
        SdkDeviceInfo.expandDataTwo = expandDataTwo;
    }
    
    public void setExpandDateOne(final String expandDataOne) {
        SdkDeviceInfo.expandDataOne = expandDataOne;
    }
    
    public void setInternalBrowser(final boolean internalBrowser) {
        this.internalBrowser = internalBrowser;
    }
    
    public void setKeywords(final List<String> keywords) {
        this.keywords = keywords;
    }
    
    public void setUserAge(final int userAge) {
        this.userAge = userAge;
    }
    
    public void setUserGender(final Gender userGender) {
        this.userGender = userGender;
    }
    
    private AdViewHandler handler = new AdViewHandler(this);
    
    /**
     * Built with the default Handler constructor, so it is bound to the looper of the thread that
     * constructs the view; it holds the view only weakly.
     */
    static class AdViewHandler extends Handler
    {
        WeakReference<AdView> viewRef;
        
        public AdViewHandler(final AdView view) {
            this.viewRef = new WeakReference<>(view);
        }
    }
}
