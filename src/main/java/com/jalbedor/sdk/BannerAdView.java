/*
 * A RelativeLayout that shows one banner ad in a JavaScript-enabled WebView. The constructor sizes
 * the view, builds the WebViews, attaches a JS bridge and asks AdLoader for a request body, which
 * is then POSTed to the endpoint's appId URL. updateAd stores a BannerResponse as adInfo and
 * resizes the view to it. Touch-started navigations reach openUrl, which throttles, reports and
 * routes the click. Lifecycle events go out as JSON logs on background threads and reach the
 * AdListener through the ViewHandler, while a broadcast receiver registered during attachment runs
 * the page's click script.
 */
package com.jalbedor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalbedor.sdk.util.AdInstaller;
import com.jalbedor.sdk.util.HttpHelper;
import com.jalbedor.sdk.util.UriUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ViewConstructor", "SetJavaScriptEnabled"})
public class BannerAdView extends RelativeLayout {

    // Set only by updateAd and read by openUrl for click reporting and routing; a click before
    // updateAd throws inside openUrl, the catch there swallows it and nothing opens.
    private BannerResponse adInfo;
    private WebView webView;
    private ViewHandler handler;
    private int adWidth;//ad响应的宽度
    private int adHeight;//ad响应的高度
    private int originalHeight;//原始高度
    private int maxWidth;//最大宽度
    private boolean animationEnabled;
    private AdListener adListener;
    private String closeButtonPosition;
    // Its appId is the URL the ad request is POSTed to; when appId is null requestAd sends
    // nothing.
    private ConfigInfo adEndpoint;
    private AdLoader adLoader;
    // Plain WebView added after the ad WebView with the same full-size params, so it sits on top,
    // but it is kept GONE.
    private WebView backWebView;
    private boolean internalBrowser = false;
    private WebSettings webSettings;
    // Raised by any touch on the ad WebView and cleared by the next shouldOverrideUrlLoading, so
    // one touch licenses at most one openUrl call.
    private boolean userTouched = false;
    private Animation animation = null;
    private Context context = null;

    // Millisecond timestamp used by openUrl's 1000 ms throttle; starts at 0 so the first click
    // always passes.
    private long lastClickTime = 0;
    // Random UUID created per request and sent with every log record so show, done and click
    // events can be joined; notifyBannerShown overwrites it with the caller's id.
    private String pvId;
    private String adpParam;

    // Compared with the "adobjectid" extra of "clickad" broadcasts and forwarded to the landing
    // page as "objectid".
    private String objectId = "";
    private ImageView closeButton;
    private boolean newWindowOpened = true;

    static {
        // Runs the reflective lookup once at class load; init repeats it for each instance.
        findLayerMethods();
    }

    // maxWidth starts equal to width, so setupViews' ratio maxWidth / width is 1 and the requested
    // size is used as given, e.g. 320 x 50 stays 320 x 50 px.
    public BannerAdView(Context context, AdLoader adLoader, ConfigInfo adEndpoint,
                        int width, int height, boolean animationEnabled, AdListener listener,
                        String closeButtonPosition, String objectId) {
        super(context);
        this.context = context;
        this.handler = new ViewHandler(this);
        this.adWidth = width;
        this.adHeight = height;
        this.originalHeight = height;
        this.maxWidth = width;
        this.animationEnabled = animationEnabled;
        this.adListener = listener;
        this.closeButtonPosition = closeButtonPosition;
        this.adEndpoint = adEndpoint;
        this.adLoader = adLoader;

        // init builds the views and starts the ad request, so the request is already under way
        // when the constructor returns.
        init(context);

        // Assigned after init, which does not read it; openUrl and clickReceiver read it later.
        this.objectId = objectId;

    }

    @SuppressLint("ClickableViewAccessibility")
    private WebView createPlainWebView(Context context) {
        WebView ret = new WebView(context);
        webSettings = ret.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ret.setBackgroundColor(Color.TRANSPARENT);
        webSettings.setSupportMultipleWindows(true);
        // Hides the banner layout itself, not the WebView being built.
        setVisibility(View.GONE);
        ret.setWebViewClient(new WebViewClient() {
        });
        ret.setWebChromeClient(new WebChromeClient() {
        });
        return ret;
    }

    // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or Android refuses
    // to start the activity.
    private void launchIntent(Intent intent) {
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJsBridge(WebView webView) {
        JsBridge jsBridge = new JsBridge(this.context);
        webView.addJavascriptInterface(jsBridge, "SNMIInterface");
        jsBridge.setBanner(this);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private WebView createAdWebView(final Context context) {
        WebView ret = new WebView(getContext()) {
            @Override
            public void draw(Canvas canvas) {
                if (getWidth() <= 0 || getHeight() <= 0) {
                    return;
                }
                super.draw(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                userTouched = true;
                return super.onTouchEvent(event);
            }
        };
        webSettings = ret.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ret.setBackgroundColor(Color.TRANSPARENT);
        setVisibility(View.GONE);
        // Switches the WebView to a software layer when findLayerMethods found the reflective
        // handles; otherwise it only logs.
        setLayer(ret);
        ret.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // A load failure is logged and reported through the listener's onAdShown; any
            // exception the listener throws is swallowed.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                NetReporter.logInfo("AD_LOG_TAG", "BannerAdView load fail url " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    if (adListener != null) {
                        adListener.onAdShown();
                    }
                } catch (Exception e2) {
                }
            }

            // Always returns true, so the ad WebView never navigates away itself; a redirect
            // without a preceding touch is dropped, and "apk:" URLs are never opened. Resetting
            // userTouched after every navigation means a second redirect after one tap is not
            // treated as a click.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only a navigation the user touched off is a click.
                if (!url.startsWith("apk:") && userTouched) {
                    openUrl(url);
                }
                userTouched = false;
                return true;
            }
        });
        ret.setWebChromeClient(new WebChromeClient() {

            // Hands a detached throwaway WebView to the transport so a window.open target starts
            // loading, and forwards the URL from its onPageStarted to openUrl; this path does not
            // check userTouched.
            @Override
            public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture,
                                          Message resultMsg) {
                newWindowOpened = true;
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        openUrl(url);
                    }
                });
                // Per WebView's contract, resultMsg.obj is a WebViewTransport, and sendToTarget
                // lets the new window start loading.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        ret.setVerticalScrollBarEnabled(false);
        ret.setHorizontalScrollBarEnabled(false);
        return ret;
    }

    // Drops a click within 1000 ms of the previous one but still moves lastClickTime, so taps at
    // 0, 600 and 1200 ms open only the first (600 - 0 and 1200 - 600 are both under 1000). Passing
    // clicks are pinged when the report type is 1, logged as clicked, and then routed.
    private void openUrl(final String url) {
        try {
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {//两次点击间隔的太短不处理
                NetReporter.logInfo("AD_LOG_TAG", "interval too small ,not show");
                lastClickTime = clickTime;
                return;
            }

            if (adInfo.getClickReportUrl() != null) {
                if (adInfo.getClickReportType() == 1) {
                    pingUrl(adInfo.getClickReportUrl());
                }
            }

            lastClickTime = clickTime;
            Log.e("url", "doOpenUrl: " + url);
            // Sets the static loaded flag shared through BannerResponse.
            BannerResponse.loaded = true;

            final String thundeUrl = url;
            notifyAdClicked(pvId, thundeUrl, adInfo);

            // Routing order: an openable deep link wins, then flow 2 goes to AdInstaller, then
            // InApp http(s) links go to SMADPage, then any other http(s) link goes to an external
            // viewer, then store URLs go to the store; anything else opens nothing after the click
            // was already reported.
            String deepLinkData = adInfo.getDeepLink();
            if (!TextUtils.isEmpty(deepLinkData) && DeeplinkUtils.getDeeplinkUtils().canOpenUri(context, deepLinkData)) {
                String supportedApps = "";
                List<String> packagenames = adInfo.packageNames;
                for (int i = 0; i < packagenames.size(); i++) {
                    // Each package name is followed by a full-width tilde, so ["a","b"] becomes
                    // "a～b～"; a null packageNames list throws and the catch below ends the click.
                    supportedApps += (String) packagenames.get(i) + "\uff5e";
                }
                DeeplinkUtils.getDeeplinkUtils().openUri(context, deepLinkData, supportedApps);
            } else if (adInfo.getFlow() == 2) {
                AdInstaller loader = new AdInstaller(context);
                loader.dispatchAction(context, thundeUrl, 2, "banner", adInfo);
            } else if (adInfo.getOpenType() != null && adInfo.getOpenType().equals("InApp") && (url.startsWith("http://") || url.startsWith("https://"))) {
                // Tests the whole URL, so "x.mp4?t=1" does not match and goes to SMADPage instead
                // of a video player.
                if (!url.endsWith(".mp4")) {
                    Intent intent = new Intent(getContext(), SMADPage.class);
                    intent.putExtra("type", "banner");
                    intent.putExtra("pvid", pvId);
                    intent.putExtra("REDIRECT_URI", url);
                    String close_position = adInfo.getCloseButtonLocation();
                    if (close_position != null) {
                        intent.putExtra("close_btn_location", close_position);
                    }
                    String tip = adInfo.getProverb();
                    if (tip != null) {
                        intent.putExtra("proverb_string", tip);
                    }
                    // Extras carry the landing page's close button location, proverb text, header
                    // flag, adp parameter, location id and the source "banner".
                    intent.putExtra("has_head", adInfo.getHasHead());
                    if (!TextUtils.isEmpty(adpParam)) {
                        intent.putExtra("adp_param_key", adpParam);
                    }
                    if (null != adLoader) {
                        intent.putExtra("location_id_key", adLoader.getLocationId());
                    }
                    intent.putExtra("objectid", objectId);
                    intent.putExtra("from", "banner");
                    launchIntent(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                    launchIntent(intent);
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                launchIntent(intent);
            } else if (SdkDeviceInfo.isStoreUrl(url)) {
                SdkDeviceInfo.openStore(url, getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fire-and-forget GET on an AsyncTask that only connects without reading a response; URLs
    // beginning with "market" are skipped and connection errors are only printed.
    private void pingUrl(final String url) {
        AsyncTask pingTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                if (url.startsWith("market")) {
                    return null;
                }
                try {
                    HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                    http.setRequestMethod("GET");
                    http.setReadTimeout(5 * 1000);
                    http.connect();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                return null;
            }

        };
        pingTask.execute(new Void[]{});
    }

    // Order matters: setupViews must create webView before requestAd, whose callback posts into
    // it.
    private void init(Context context) {
        findLayerMethods();
        setupViews();
        requestAd();

    }

    // Adds a 20 dp close icon, e.g. 40 px at density 2.0, in the corner named by
    // closeButtonPosition; "NONE" adds nothing, and null or unknown values fall back to top-left.
    // Tapping it removes this view from its parent, which is cast to ViewGroup, then calls
    // notifyClosed.
    private void addCloseButton() {
        if (closeButtonPosition != null && closeButtonPosition.equals("NONE")) {
            return;
        }
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        int sizeDp = (int) (20 * SdkDeviceInfo.getDensityFloat(context));
        int margin = 3;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sizeDp, sizeDp);
        if (closeButtonPosition != null) {
            if (closeButtonPosition.equals("LB")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (closeButtonPosition.equals("LT")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else if (closeButtonPosition.equals("RB")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (closeButtonPosition.equals("RT")) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        lp.leftMargin = margin;
        lp.topMargin = margin;
        addView(closeButton, lp);
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ViewGroup bannerContainer = (ViewGroup) BannerAdView.this.getParent();
                bannerContainer.removeView(BannerAdView.this);
                notifyClosed();
            }
        });
    }

    // First public WebView method named setLayerType, or null if none exists; setLayer skips when
    // it is null.
    private static Method layerMethod;

    private static Field layerTypeSoftwareField;

    // Looks up setLayerType and LAYER_TYPE_SOFTWARE reflectively, leaving the statics null and
    // logging which exception occurred when the lookup fails.
    private static void findLayerMethods() {
        String log = "NoSuchFieldException";
        try {
            /* First find the method */
            for (Method method : WebView.class.getMethods()) {
                if (method.getName().equals("setLayerType")) {
                    layerMethod = method;
                    break;
                }
            }

            DebugLog.verbose("set layer " + layerMethod);

            /* Now load the field */
            layerTypeSoftwareField = WebView.class.getField("LAYER_TYPE_SOFTWARE");
            DebugLog.verbose("set1 layer " + layerTypeSoftwareField);
            return;
        } catch (SecurityException ignore) {
            log = "SecurityException";
        } catch (NoSuchFieldException ignore) {
        }

        DebugLog.verbose(log);
    }

    // Sizing cases: both sides positive scales the raw pixels by maxWidth / width, which is 1
    // here; MATCH_PARENT width with positive height turns the height from dp to px, e.g. 50 at
    // density 3 gives 150; the mirrored case does the same for width; anything else uses 300 x 50
    // dp, e.g. 600 x 100 px at density 2.
    private void setupViews() {
        webView = createAdWebView(context);
        backWebView = createPlainWebView(context);

        addJsBridge(webView);
        float scale = context.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp;
        int width = adWidth;
        int height = adHeight;
        if (width > 0 && height > 0) {
            if (maxWidth > 0) {
                float ratio = (float) (maxWidth) / (float) (width);
                DebugLog.debugTagged("SDK", "width" + ratio * adWidth + "height" + height);
                lp = new FrameLayout.LayoutParams((int) (adWidth * ratio + 0.5f),
                        (int) (height * ratio + 0.5f));
            } else {
                int screenWidth = SdkDeviceInfo.getScreenWidth(context);
                float ratio = (float) (screenWidth) / (float) (width);
                DebugLog.debugTagged("SDK", "width" + ratio * adWidth + "height" + height);
                lp = new FrameLayout.LayoutParams((int) (adWidth * ratio + 0.5f),
                        (int) (height * ratio + 0.5f));
            }
        } else if (width == FrameLayout.LayoutParams.MATCH_PARENT && height > 0) {
            lp = new FrameLayout.LayoutParams(width, (int) (height * scale + 0.5f));
        } else if (width > 0 && height == FrameLayout.LayoutParams.MATCH_PARENT) {
            lp = new FrameLayout.LayoutParams((int) (width * scale + 0.5f), height);
        } else {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            float density = dm.density;
            lp = new FrameLayout.LayoutParams((int) (300 * density + 0.5f),
                    (int) (50 * density + 0.5f));
        }
        setLayoutParams(lp);
        LayoutParams webViewParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, webViewParams);
        addView(backWebView, webViewParams);
        backWebView.setVisibility(View.GONE);
        DebugLog.debugTagged("ADSDK", "animation: " + animationEnabled);
        // Slides the ad WebView up from one parent height below to its place over 1 s; requestAd
        // restarts it after posting the request.
        if (animationEnabled) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setDuration(1000);
            webView.setAnimation(animation);
        }
    }

    // Each call makes a new pvId. The callback posts to the handler, which is bound to the
    // constructing thread's looper, because WebView calls must stay on that thread. The request
    // JSON is form-encoded as field "requestJson" and POSTed. A failing postUrl reports onAdShown
    // and skips the success log; otherwise "done" is logged right after the POST is issued, not
    // when the page finishes.
    private void requestAd() {
        try {
            if (adEndpoint.appId != null) {
                pvId = UUID.randomUUID().toString();
                adLoader.loadAd(false, pvId, "0", new AdLoader.AdRequestCallback() {
                    @Override
                    public void onResponse(final String requestJson) {
                        final Handler handler = BannerAdView.this.handler;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("requestJson", requestJson);
                                byte[] postData = HttpHelper.getInstance().buildQuery(params)
                                        .getBytes();
                                try {
                                    webView.postUrl(adEndpoint.appId, postData);
                                } catch (Exception e) {
                                    if (adListener != null) {
                                        adListener.onAdShown();
                                    }
                                    return;
                                }
                                notifyLoadSucceeded(pvId);
                                if (animationEnabled) {
                                    webView.startAnimation(animation);
                                }
                            }
                        });
                    }
                });
            }
        } catch (Throwable t) {
            DebugLog.warn("ADSDK", "Exception in show content", t);
        }
    }

    // Invokes setLayerType(LAYER_TYPE_SOFTWARE, null); getInt on the static field ignores its
    // object argument, so passing WebView.class is harmless.
    private static void setLayer(WebView webView) {
        String log = "Set Layer is not supported";
        if (layerMethod != null && layerTypeSoftwareField != null) {
            try {
                log = "Set IllegalAccessException";
                DebugLog.verbose("Set Layer is supported");
                layerMethod.invoke(webView, layerTypeSoftwareField.getInt(WebView.class), null);
                return;
            } catch (InvocationTargetException ignore) {
                log = "Set InvocationTargetException";
            } catch (IllegalArgumentException ignore) {
                log = "Set IllegalArgumentException";
            } catch (IllegalAccessException ignore) {
            }
        }
        DebugLog.verbose(log);
    }

    // Sends a "bannershow-start" log on a new thread, and a send failure calls onAdShown from that
    // background thread. It then adopts the given pvid and posts onAdWarning with a string such as
    // "{width:320,height:50}", whose keys are unquoted.
    public void notifyBannerShown(String pvid, final int width, final int height) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", "bannershow-start");
        map.put("pvid", pvid);
        final String json = toJson(map);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    NetReporter.sendLogWithoutDeviceInfo(context, json);
                } catch (Exception e11) {
                    if (adListener != null) {
                        adListener.onAdShown();
                    }
                    e11.printStackTrace();
                }
            }
        });
        t.start();
        pvId = pvid;
        handler.post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    DebugLog.debugTagged("SDK",
                            "notify bannerListener of load shown: " + adListener.getClass().getName());
                    adListener.onAdWarning("{width:" + width + ",height:" + height + "}");
                }
            }
        });
    }

    // Copies each map entry into a JSONObject via put; HashMap gives no key order, so field order
    // in the output is unspecified.
    public String toJson(Map<String, Object> map) {
        Set<String> set = map.keySet();
        Iterator<String> iterator = set.iterator();
        JSONObject json = new JSONObject();
        try {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                json.put(key, map.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // Stores and caches the response, then resizes. Display mode 0 forces height 0, which matches
    // no positive branch and yields the 300 x 50 dp default. maxWidth applies only when narrower
    // than the screen: 640 x 100 with maxWidth 360 on a 1080 px screen gives ratio 0.5625, so 360
    // x 56. With maxWidth 1200, the screen ratio 1.6875 gives 1080 x 169.
    public void updateAd(BannerResponse bannerResponse) {
        adWidth = bannerResponse.getWidth();
        adHeight = bannerResponse.getHeight();
        adInfo = bannerResponse;
        AdCacheHelper.saveBannerInfo(context, bannerResponse);
        if (bannerResponse.getDisplayMode() == 0) {
            adHeight = 0;
        }
        float scale = context.getResources().getDisplayMetrics().density; // 屏幕密度

        FrameLayout.LayoutParams lp;
        int width = adWidth;
        int height = adHeight;
        if (width > 0 && height > 0) {//开发者不是设置的match_parent
            if ((maxWidth > 0) && (maxWidth < SdkDeviceInfo.getScreenWidth(context))) {
                float ratio = (float) (maxWidth) / (float) (width);
                DebugLog.debugTagged("SDK", "width" + ratio * adWidth + "height" + height);
                lp = new FrameLayout.LayoutParams((int) (adWidth * ratio + 0.5f),
                        (int) (height * ratio + 0.5f));
            } else {
                int screenWidth = SdkDeviceInfo.getScreenWidth(context);
                float ratio = (float) (screenWidth) / (float) (width);
                DebugLog.debugTagged("SDK", "width" + adWidth + "Utils.getScreenWith(mContext)" + SdkDeviceInfo.getScreenWidth(context));
                lp = new FrameLayout.LayoutParams((int) (adWidth * ratio + 0.5f),
                        (int) (height * ratio + 0.5f));
            }
        } else if (width == FrameLayout.LayoutParams.MATCH_PARENT && height > 0) {
            lp = new FrameLayout.LayoutParams(width, (int) (height * scale + 0.5f));
        } else if (width > 0 && height == FrameLayout.LayoutParams.MATCH_PARENT) {
            lp = new FrameLayout.LayoutParams((int) (width * scale + 0.5f), height);
        } else {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            float density = dm.density;
            lp = new FrameLayout.LayoutParams((int) (300 * density + 0.5f),
                    (int) (50 * density + 0.5f));
        }
        setLayoutParams(lp);
        requestLayout();
    }

    // Logs "bannershow-done" on a background thread; the posted runnable only writes a debug line
    // and does not call the listener.
    public void notifyLoadSucceeded(String pvid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", "bannershow-done");
        map.put("pvid", pvid);
        final String json = toJson(map);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    NetReporter.sendLogWithoutDeviceInfo(context, json);
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
        });
        t.start();
        handler.post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    DebugLog.debugTagged("SDK",
                            "notify bannerListener of load succeeded: " + adListener.getClass().getName());
                }
            }
        });
    }

    // Only a case-insensitive match of position against one fixed string gives "NONE" and no
    // button; every other value gives "RT". A null position throws NullPointerException, and each
    // call that is not "NONE" adds another close button.
    public void setCloseButtonConfig(String switchConfig, String position) {
        if (switchConfig.equals("0")) {

        }
        if (position.equalsIgnoreCase("BEF80B230ABB4327A49E991FED7DFF76")) {
            position = "NONE";
        } else {
            position = "RT";
        }
        closeButtonPosition = position;
        addCloseButton();
    }

    // Logs "banner-clicked", then on the handler thread calls onAdClicked and, for URLs UriUtils
    // accepts, also onAdFailed with the URL's id parameter.
    public void notifyAdClicked(String pvid, final String url, BannerResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("action", "banner-clicked");
        map.put("pvid", pvid);
        final String json = toJson(map);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    NetReporter.sendLogWithoutDeviceInfo(context, json);
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
        });
        t.start();
        handler.post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    DebugLog.debugTagged("ADSDK",
                            "notify bannerListener of ad clicked: " + adListener.getClass().getName());
                    adListener.onAdClicked();

                    if (UriUtils.isBxptkUri(url)) {
                        adListener.onAdFailed(UriUtils.getIdParam(url));
                    }
                }
            }
        });
    }

    // Relays "no ad" to the listener's onAdShown on the handler thread.
    public void notifyNoAd() {
        handler.post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    DebugLog.debugTagged("SDK", "notify bannerListener no AD: " + adListener.getClass().getName());
                    adListener.onAdShown();
                }
            }
        });
    }

    // Calls the listener's onAdLoaded and sends a "close_banner" log with the close position, both
    // only when a listener is set.
    public void notifyClosed() {
        handler.post(new Runnable() {
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                    NetReporter.sendLog(context, "close_banner", closeButtonPosition);
                }
            }
        });
    }

    // Handler with no handleMessage override, used here only to post runnables; it holds the
    // banner through a WeakReference.
    static class ViewHandler extends Handler {
        WeakReference<BannerAdView> viewRef;

        public ViewHandler(BannerAdView webView) {
            viewRef = new WeakReference<BannerAdView>(webView);
        }
    }

    // On a "clickad" broadcast whose "adobjectid" extra equals this banner's objectId, runs the
    // page's _OnSmClick script; broadcasts without that extra are ignored.
    private PageReceiver clickReceiver = new PageReceiver() {
        @Override
        public void onReceive(Context turePendingContext, Intent intent) {
            if ((intent.hasExtra("adobjectid")) && intent.getStringExtra("adobjectid").equals(objectId)) {
                webView.loadUrl("javascript:_OnSmClick()");
            }
        }

    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("clickad");
        // Registered on attach and unregistered on detach, so each attach must be matched by a
        // detach or unregisterReceiver fails on an unknown receiver.
        context.registerReceiver(clickReceiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.unregisterReceiver(clickReceiver);
    }

    // openUrl forwards it to the landing page only when it is non-empty.
    public void setADPParam(String adpParam) {
        this.adpParam = adpParam;
    }

    // Posted runnables read adListener when they run, so a replacement listener also receives
    // callbacks already queued.
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setInternalBrowser(boolean internalBrowser) {
        this.internalBrowser = internalBrowser;
    }

}
