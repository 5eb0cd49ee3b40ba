/*
 * Shows a web page in an embedded WebView, with a progress bar and an error panel that reloads the
 * page on tap. Each onResume reloads a fixed address from ADConstant, restarts the viewing timer
 * and requests an interstitial ad. The back arrow and the Back key both call postEvent to work out
 * the seconds spent before finishing. onDestroy closes the ad. Link taps stay inside the same
 * WebView, and the client callbacks switch between the content and error panels.
 */
package com.fendalin.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fendalin.R;
import com.jalbedor.lib.ad.InterstitialAdManager;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.lib.ui.splash.ADConstant;


public class MyWebViewActivity extends com.jalbedor.baselibrary.activity.BaseActivity {


    private FrameLayout adlayout;
    private ImageView iv_back;
    private String mUrl;
    private WebView webview_main;
    private ProgressBar progressBar;
    private LinearLayout llright;
    private LinearLayout llerror;
    /**
     * timeStart is set in onResume and timeEnd in postEvent; their difference is the viewing time
     * in milliseconds.
     */
    private long timeStart;
    private long timeEnd;

    @Override
    protected int getLayoutId() {
        return R.layout.design_navigation_item;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.login_land_layout);
        progressBar = findViewById(R.id.sin);
        webview_main = findViewById(R.id.webview_main);
        adlayout = findViewById(R.id.icon_group);
        llright = findViewById(R.id.switcher);
        llerror = findViewById(R.id.group_list_item_accessoryView);
        // Reloads mUrl, which onResume has already set, so a tap retries the same address after an
        // error.
        llerror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 点击重新加载
                 */
                webview_main.loadUrl(mUrl);
            }
        });
        webview_main.setWebViewClient(webViewClient);
        webview_main.setWebChromeClient(webChromeClient);
        WebSettings settings = webview_main.getSettings();
        // JavaScript and automatic window opening are on and caching is off, so each load fetches
        // the page from the network.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // TEXT_AUTOSIZING is used from API 19 (KITKAT) up; older devices fall back to the normal
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postEvent();
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means returning to the activity restarts the page and resets the timer.
        mUrl = ADConstant.BAIDU_URL;
        webview_main.loadUrl(mUrl);
        timeStart = System.currentTimeMillis();
        showAd();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        // Returning true after loadUrl keeps navigation inside this WebView; the back arrow is
        // shown and the error panel hidden for the new page.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("webviewurl=", url);
            iv_back.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            llright.setVisibility(View.VISIBLE);
            llerror.setVisibility(View.GONE);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            llright.setVisibility(View.VISIBLE);
            llerror.setVisibility(View.GONE);
        }

        // Only this request-based overload is overridden, so error reporting through the older
        // callback does not switch to the error panel.
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            llright.setVisibility(View.GONE);
            llerror.setVisibility(View.VISIBLE);
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书有误时取消加载
            super.onReceivedSslError(view, handler, error);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides and network images are allowed again; any lower value shows the
            // bar with that percentage.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                webview_main.getSettings().setBlockNetworkImage(false);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, the time is logged and the activity finished before the default handling also
        // runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            postEvent();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void postEvent() {
        timeEnd = System.currentTimeMillis();
        // The long difference is cast to int first and then divided, so 12,500 ms gives 12
        // seconds.
        int timeCount = (int) (timeEnd - timeStart) / 1000;
        Log.e("timeCount=", timeCount + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InterstitialAdManager.closeAd();
    }

    public void showAd() {
        InterstitialAdManager.showInterstitialDefaultSize(MyWebViewActivity.this, AdConfig.splashCountdown);
    }

    /**
     * Always false for this screen.
     */
    public boolean isOpenAd() {
        return false;
    }


}
