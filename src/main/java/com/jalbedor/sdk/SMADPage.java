/*
 * Shows a web page full-screen in a WebView whose view tree is built in code rather than from a
 * layout file. onCreate reads the launch intent's extras and then takes one of two paths. A VIEW
 * action takes its address from the intent data, and any other launch takes it from the
 * REDIRECT_URI extra. Either path runs buildViews and then setupWebView. The page can be closed
 * with the top-bar button, the corner button or the back key, and each way sets RESULT_OK and may
 * broadcast a closed event chosen by the "from" extra. Starting a download inside the page hands
 * the URL to AdInstaller, may report it, and then closes the page. Report calls run on new
 * background threads.
 */
package com.jalbedor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.jalbedor.sdk.util.AdInstaller;
import com.jalbedor.sdk.util.HttpHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Every view field is replaced by each buildViews call and must be set before setupWebView reads
 * it.
 */
public class SMADPage extends Activity {
    /**
     * Read from the "pushid" extra. It is preferred over pvId when filling the page script, and
     * reports send "banner" in its place when it is empty.
     */
    private String pushId;
    private String pvId;
    /**
     * Chooses the broadcast action in sendClosedBroadcast. Only "pop" and "banner" cause a
     * broadcast.
     */
    private String from;
    /**
     * Taken from the "type" extra and used only to decide whether a download is reported.
     */
    private String pageType;
    /**
     * Delays showing the top-bar close button; its pending callbacks are cleared in onDestroy.
     */
    private ActivityHandler handler;
    private String adpParam;
    private String locationId;
    /**
     * Added to the closed broadcast as "objectid" when it is not empty.
     */
    private String objectId;
    private WebView webView;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView cornerCloseButton;
    private LinearLayout errorLayout;
    private TextView errorText;
    private TextView retryButton;
    private LinearLayout rootLayout;
    private RelativeLayout topBar;
    @SuppressLint({"SetJavaScriptEnabled"})
    private void handleViewIntent(Intent intent) {
        Uri downloadUrl = intent.getData();
        if (downloadUrl == null)
            return;
        // Must run before setupWebView, which reads every view field that this creates.
        buildViews();
        setContentView(rootLayout);
        setupWebView(MODE_HEADER, downloadUrl.toString());

    }
/**
 * Finishes wiring the views from buildViews: it shows the header or the corner close button,
 * places the corner button, sets the close actions, configures the WebView and its clients, loads
 * url, and prepares the retry link.
 */
private void setupWebView(int mode, final String url){
    View topBars = topBar;
    // closeButton starts GONE. It appears after TIME_MS (10 000 ms), or sooner when a page title
    // arrives or a load fails.
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            closeButton.setVisibility(View.VISIBLE);
        }
    }, TIME_MS);

    // Only MODE_HEADER (1) shows the top bar; any other value hides it and shows the corner
    // button.
    if (mode == MODE_HEADER) {
        topBars.setVisibility(View.VISIBLE);
        cornerCloseButton.setVisibility(View.GONE);
    } else {
        topBars.setVisibility(View.GONE);
        cornerCloseButton.setVisibility(View.VISIBLE);
    }

    String closeBtnLocation = getIntent().getStringExtra(CLOSE_BTN_LOCATION);
    // Placement runs only for MODE_NO_HEADER (0) exactly. For example, mode 2 hides the top bar
    // but keeps the corner params that buildViews set.
    if (mode == MODE_NO_HEADER && closeBtnLocation != null) {//no title bar，place the corner close icon at the requested position
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A location code that matches none of the four falls back to left-top, the same corner
        // buildViews uses.
        if (closeBtnLocation.equals("LB"))// Left Bottom
        {
            llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (closeBtnLocation.equals("LT"))//Left Top
        {
            llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            llp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if (closeBtnLocation.equals("RB"))//Right Bottom
        {
            llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (closeBtnLocation.equals("RT"))//Right Top
        {
            llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            llp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {//default location
            llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            llp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        // These margins are raw pixels, and they replace the dp-converted margins that buildViews
        // set.
        llp.leftMargin = 5;
        llp.topMargin = 5;
        cornerCloseButton.setLayoutParams(llp);
    }
    // Both close buttons behave the same: they broadcast if needed, return RESULT_OK with an empty
    // intent, and finish.
    closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendClosedBroadcast();
            Intent nIntent = new Intent();
            SMADPage.this.setResult(RESULT_OK, nIntent);
            SMADPage.this.finish();
        }
    });
    cornerCloseButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendClosedBroadcast();
            Intent nIntent = new Intent();
            SMADPage.this.setResult(RESULT_OK, nIntent);
            SMADPage.this.finish();
        }
    });

    // Turns on JavaScript and zoom, and turns off the cache and every kind of file-URL access.
    WebSettings ws = webView.getSettings();
    ws.setJavaScriptEnabled(true);
    ws.setSupportZoom(true);
    ws.setBuiltInZoomControls(true);
    ws.setUseWideViewPort(true);
    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
    ws.setAllowFileAccess(false);
    ws.setAllowFileAccessFromFileURLs(false);
    ws.setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false for a null URL lets the WebView handle the load itself.
                    if (url == null) return false;

                        Uri uri = Uri.parse(url);
                        String host = uri.getHost();

                        // A URL that is not http or https goes to the system as a browsable VIEW
                        // intent. Clearing the component and selector means it resolves only by
                        // its data and category. It returns true even when no activity handles it,
                        // so the WebView never tries to load that scheme.
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                         } catch (ActivityNotFoundException ex) {
                        DebugLog.debugTagged("MoPub", "Unable to start activity for " + url
                                  + ". Ensure that your phone can handle this intent.");
                    }
                            DebugLog.debugTagged("url", "shouldOverrideUrlLoading: " + url);
                            return true;
                        } else {
                            // http and https links stay in this same WebView.
                            view.loadUrl(url);
                            return true;
                        }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                    // Runs after every page load. The config's name is a script template in which
                    // "|||" becomes "pushid=<pushId>", or "pvid=<pvId>" when pushId is empty. For
                    // example, template "f(|||)" with pushId "42" runs "javascript:f(pushid=42)".
                    // If both ids are empty, nothing runs. Any exception is swallowed so the page
                    // is left as it is.
                    ConfigInfo ci = ConfigLoader.loadConfig(getApplicationContext(), System.currentTimeMillis(), false);
                    if (ci != null && !TextUtils.isEmpty(ci.name)) {
                        String jsScript = ci.name;

                        if(!TextUtils.isEmpty(pushId)){
                                jsScript = "javascript:" + jsScript.replace("|||", "pushid=" + pushId);
                                webView.loadUrl(jsScript);
                        }else if(!TextUtils.isEmpty(pvId)){
                                jsScript = "javascript:" + jsScript.replace("|||", "pvid=" + pvId);
                                webView.loadUrl(jsScript);
                        }

                    }
                DebugLog.debugTagged("url", "shouldOverrideUrlLoading: " + url);

                } catch (Exception ignored) {

        }

        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Swaps the page for the error panel and blanks the WebView. It also reveals the close
            // button so the user can still leave. The retry link undoes this.
            errorLayout.setVisibility(View.VISIBLE);
            webView.loadUrl("about:blank");
            webView.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            DebugLog.debugTagged("url", "shouldOverrideUrlLoading: " + url);

        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling means a page with a certificate error is never shown.
            handler.cancel();
        }
    });
        webView.setDownloadListener(new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // An empty URL is ignored. Otherwise the page always shows a toast and finishes,
            // whether or not a download was started. A null pageType maps to "" because a switch
            // on a null String throws. Types "开屏" and "插屏" always download, "banner" downloads
            // only when BannerResponse.loaded is true, and any other type downloads nothing.
            if (!TextUtils.isEmpty(url)) {
                switch (pageType == null ? "" : pageType) {
                    case "开屏": {
                        reportDownloadStart(url);
                        break;
                    }
                    case "banner": {
                        if (BannerResponse.loaded)
                            reportDownloadStart(url);
                        break;
                    }
                    case "插屏": {
                        reportDownloadStart(url);
                        break;
                    }
                }
                Toast.makeText(SMADPage.this, "开始下载", Toast.LENGTH_SHORT).show();
                SMADPage.this.setResult(RESULT_OK, new Intent());
                SMADPage.this.finish();
            }
            }
    });
        webView.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The cast holds because the WebView is built with this activity as its context.
            // Progress 0–100 is scaled by 100 to the window's 0–10000 progress range, and the
            // title changes to the URL at 100.
            Activity host = (Activity) view.getContext();
            host.setTitle("Loading...");
            host.setProgress(newProgress * 100);
            if (newProgress == 100) {
                host.setTitle(view.getUrl());
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title replaces the placeholder text in the top bar and also reveals the
            // close button early.
            super.onReceivedTitle(view, title);
            titleView.setText(title);
            closeButton.setVisibility(View.VISIBLE);
        }
    });

        // DOM storage is stored under the app-private directory that getDir("database") returns.
        webView.getSettings().setDomStorageEnabled(true);
        String dir = webView.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(dir);

        // Loading only after every client and listener is set lets the first navigation pass
        // through them.
        webView.loadUrl(url);
        errorText.setText("网络信号不佳，无法打开网页");
        retryButton.setText("点我重新加载");
        // Retry reloads the same url captured here, or about:blank if it was null.
        retryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            if (url == null) {
                webView.loadUrl("about:blank");
            } else {
                webView.loadUrl(url);
            }
        }
    });
}
@SuppressLint({"SetJavaScriptEnabled"})
private void handleIntent(Intent intent){
    int mode = getIntent().getIntExtra(MODE, MODE_NO_HEADER);
    buildViews();
    setContentView(rootLayout);
    setupWebView(mode, intent.getStringExtra(REDIRECT_URI));
    }
/**
 * Builds a vertical root holding a 60dp top bar and a content area. The content area stacks the
 * WebView, the error panel and the corner button in that order, so later children draw on top of
 * earlier ones.
 */
private void buildViews() {
        // Init main view
        rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);


        // Init top bar
        topBar = new RelativeLayout(this);

        topBar.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) SdkDeviceInfo.dimensionToPixels(this, TypedValue.COMPLEX_UNIT_DIP, 60f)));

        topBar.setBackgroundColor(Color.parseColor("#3898f2"));

        closeButton = new ImageView(this);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.leftMargin = 5;
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setLayoutParams(closeParams);
        closeButton.setContentDescription(null);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageBitmap(Base64BitmapDecoder.decodeBitmap(Base64BitmapDecoder.primaryPngBase64));
        // The button starts hidden, and setupWebView's delayed task or the page callbacks reveal
        // it.
        closeButton.setId(View.generateViewId());
        closeButton.setVisibility(View.GONE);
        topBar.addView(closeButton);

        titleView = new TextView(this);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.leftMargin = (int) SdkDeviceInfo.dimensionToPixels(this, TypedValue.COMPLEX_UNIT_DIP, 30f);
        titleParams.addRule(RelativeLayout.RIGHT_OF, 10);
        titleView.setLayoutParams(titleParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        titleView.setText("正在努力加载中...");
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        // A single line with an end ellipsis and at most 10 ems keeps a long page title to one
        // shortened line.
        titleView.setMaxEms(10);
        topBar.addView(titleView);

        // Init contentarea
        RelativeLayout mContentArea = new RelativeLayout(this);
        RelativeLayout.LayoutParams mContentAreaParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentArea.setLayoutParams(mContentAreaParams);

        //Init Web View
        webView = new WebView(this);
        RelativeLayout.LayoutParams mWebViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(mWebViewParams);

        cornerCloseButton = new ImageView(this);
        RelativeLayout.LayoutParams cornerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        cornerParam.leftMargin = (int) SdkDeviceInfo.dimensionToPixels(this, TypedValue.COMPLEX_UNIT_DIP, 5f);
        cornerParam.topMargin = (int) SdkDeviceInfo.dimensionToPixels(this, TypedValue.COMPLEX_UNIT_DIP, 5f);

        cornerParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerCloseButton.setLayoutParams(cornerParam);
        cornerCloseButton.setContentDescription(null);
        cornerCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The corner button uses the same bitmap as the top-bar close button.
        cornerCloseButton.setImageBitmap(Base64BitmapDecoder.decodeBitmap(Base64BitmapDecoder.primaryPngBase64));
        errorLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        errorLayout.setLayoutParams(lineParam);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setVisibility(View.GONE);
        errorLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        errorLayout.setGravity(Gravity.CENTER);

        errorText = new TextView(this);
        LinearLayout.LayoutParams errorParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        errorText.setLayoutParams(errorParam);
        errorText.setTextColor(Color.parseColor("#000000"));
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);

        retryButton = new TextView(this);

        LinearLayout.LayoutParams retryParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        retryParam.leftMargin = (int) SdkDeviceInfo.dimensionToPixels(this, TypedValue.COMPLEX_UNIT_DIP, 8f);
        retryButton.setLayoutParams(retryParam);
        retryButton.setTextColor(Color.parseColor("#4F87E8"));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        errorLayout.addView(errorText);
        errorLayout.addView(retryButton);

        // The add order sets the drawing order: the error panel covers the WebView, and the corner
        // button stays above both.
        mContentArea.addView(webView);
        mContentArea.addView(errorLayout);
        mContentArea.addView(cornerCloseButton);

        rootLayout.addView(topBar);
        rootLayout.addView(mContentArea);
    }
    /**
     * MODE_HEADER and MODE_NO_HEADER are the values of the "has_head" extra; CLOSE_BTN_LOCATION
     * expects "LB", "LT", "RB" or "RT".
     */
    private static final int MODE_HEADER = 1;
    private static final int MODE_NO_HEADER = 0;
    private static final String REDIRECT_URI = "REDIRECT_URI";
    private static final String MODE = "has_head";
    private static final String CLOSE_BTN_LOCATION = "close_btn_location";
    private static final int TIME_MS = 10 * 1000;
    /**
     * Holds the activity only through a weak reference, so a queued message does not keep the
     * activity reachable.
     */
    static class ActivityHandler extends Handler {
        WeakReference<Activity> wActivity;
        public ActivityHandler(Activity activity) {
            wActivity = new WeakReference<>(activity);
        }
    }/**
     * 设置透明状态栏
     *
     * @param fullScreen  为 true 时使用浅色状态栏样式
     */
    public static void setFullScreen(Activity activity, boolean hideActionBar, boolean fullScreen) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {  // 5.0以上系统，设置透明状态栏
            activity.getWindow().getDecorView().setSystemUiVisibility(fullScreen ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (!hideActionBar && (activity instanceof AppCompatActivity)) {
            AppCompatActivity appCompatActivity = (AppCompatActivity)activity;
            ActionBar actionBar =  appCompatActivity.getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        }

    }
    /**
     * Both flags are false, so the status bar becomes transparent without the light style. The
     * action-bar branch never runs here because this class extends Activity. The window flags let
     * it show above the lock screen and dismiss a non-secure keyguard.
     */
    private void applyWindowFlags(Window window) {

            boolean hideActionBar = false;
            boolean fullScreen = false;

            setFullScreen(this, hideActionBar, fullScreen);

        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order matters: window flags go before content, and the handler is created before
        // setupWebView posts to it.
        super.onCreate(savedInstanceState);
        applyWindowFlags(getWindow());
        this.handler = new ActivityHandler(this);

        Intent intent = getIntent();
        pageType = intent.getStringExtra("type");

        // A view action carries its address in the data instead.
        if (TextUtils.isEmpty(intent.getStringExtra(REDIRECT_URI)) && !Intent.ACTION_VIEW.equals(intent.getAction())) {
            // A launch with no REDIRECT_URI and no VIEW action closes at once, with no views built
            // and no report sent.
            this.finish();
            return;
        }
            if (intent.hasExtra("from"))
                from = intent.getStringExtra("from");

        if (intent.hasExtra("pushid")) {
            pushId = intent.getStringExtra("pushid");
        }
        if (intent.hasExtra("pvid")) {
            pvId = intent.getStringExtra("pvid");
        }
        if (intent.hasExtra("objid")) {
            objectId = intent.getStringExtra("objid");
        }

        // Extras read above, such as pushId and pvId, are already set before setup starts the
        // first load.
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_VIEW))//"android.intent.action.VIEW"
        {
            handleViewIntent(intent);
        } else {
            handleIntent(intent);
        }
        adpParam = intent.getStringExtra("adp_param_key");
        locationId = intent.getStringExtra("location_id_key");
        // Runs on both paths, including a VIEW launch that had no data.
        reportDetailShown(pushId);
    }


    /**
     * Builds the query on the calling thread and sends it on a new thread. An empty pushid is sent
     * as "banner", and failures are only printed.
     */
    private void reportDetailShown(String pushid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "showdetail-start");
        map.put("pushid", TextUtils.isEmpty(pushid) ? "banner" : pushid);
        String data = HttpHelper.getInstance().buildQuery(map);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetReporter.sendLogWithoutDeviceInfo(SMADPage.this.getApplicationContext(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    private void reportDownloadStart(final String url) {
        // The download starts on the calling thread with empty extra strings. The report is built
        // and sent on a new thread, which reads pushId when it runs.
        new AdInstaller(getApplicationContext()).download(getApplicationContext(), url, "", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("pushid", TextUtils.isEmpty(pushId) ? "banner" : pushId);
                    map.put("action", "downstartindetailpage");
                    String data = HttpHelper.getInstance().buildQuery(map);
                    NetReporter.sendLogWithoutDeviceInfo(SMADPage.this.getApplicationContext(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed close-button reveal so it cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends nothing when from is empty or is neither "pop" nor "banner". The action chosen tells a
     * listener which kind of ad closed.
     */
    private void sendClosedBroadcast() {
        if (!TextUtils.isEmpty(from)) {
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(objectId))
                intent.putExtra("objectid", objectId);
            if (from.equals("pop"))
                intent.setAction("addetailclosedforpopad");
            else if (from.equals("banner"))
                intent.setAction("addetailclosedforbanner");
            else
                return;

            sendBroadcast(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // Back first moves back through the WebView history. Only on the first page does it close
        // like the buttons do. After finishing it still falls through to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            else{
                sendClosedBroadcast();
                SMADPage.this.setResult(RESULT_OK, new Intent());
                this.finish();
            }
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

}
