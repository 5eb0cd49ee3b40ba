/*
 * Shows an agreement page or a caller-supplied address in a WebView. onCreate sets the layout,
 * then initWebView binds the views, configures the WebView and its client, and picks what to load:
 * a non-empty "type" extra goes to loadHelpPage, and anything else falls back to the "url" extra
 * in loadIntentUrl. loadHelpPage builds a plain query string and encodes it with PrivacyCodec. It
 * then appends the result to ServerUrls.searchUrl, taking the device id from getDeviceUid, which
 * keeps it under the "common_uid" preference key.
 */
package com.jalbedor.login.ui.activity;

import app.privacy.DeviceIdentity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.helper.AppConfig;
import app.privacy.common.codec.PrivacyCodec;

import java.util.UUID;

/**
 * Web 协议页：按类型加载隐私 / 用户协议 / VIP 协议等页面，
 * 或宿主通过 Intent("url") 传入的任意地址。
 */
public class LoginWebViewActivity extends Activity {

    private WebView webView;
    private ImageView backButton;
    private String type;

    /**
     * Must run after setContentView, because both views are looked up in the inflated layout; the
     * back button just closes the page.
     */
    protected void initWebView() {
        backButton = findViewById(R.id.iv_back);
        webView = findViewById(R.id.webview_main);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Both shouldOverrideUrlLoading overloads load the target in this same WebView and return
        // true. That tells the WebView the navigation was handled, so followed links stay inside
        // this page instead of opening another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl();
                }
                webView.loadUrl(url.toString());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The "type" extra takes precedence: when it is non-empty, any "url" extra is ignored.
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            loadHelpPage(type);
        } else {
            loadIntentUrl();
        }
    }

    /**
     * When the "url" extra is missing or empty nothing is loaded and the WebView stays blank.
     */
    private void loadIntentUrl() {
        if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
            String url = getIntent().getStringExtra("url");
            webView.loadUrl(url);
            Log.d("snmitest","privacyUrl:"+getIntent().getStringExtra("url"));
        }
    }

    /**
     * Every branch builds the same five keys and differs only in the type value. For example,
     * "privacyagreement" gives "type=privacy&pkg=<package>&ch=<channel>&did=<device id>&userid=",
     * with userid always empty because uid is never assigned.
     */
    private void loadHelpPage(String type) {
        String uid = "";
        StringBuilder sb = new StringBuilder();
        String p = "";
        if ("privacyagreement".equals(type)) {
            p = "type=privacy";
            p = p + "&pkg=" + getPackageName();
            p = p + "&ch=" + AppConfig.getChannel(LoginWebViewActivity.this);
            p = p + "&did=" + getDeviceUid();
            p = p + "&userid=" + uid;
        } else if ("useryagreement".equals(type)) {
            p = "type=service";
            p = p + "&pkg=" + getPackageName();
            p = p + "&ch=" + AppConfig.getChannel(LoginWebViewActivity.this);
            p = p + "&did=" + getDeviceUid();
            p = p + "&userid=" + uid;
        } else if ("vipagreement".equals(type)) {
            p = "type=vip";
            p = p + "&pkg=" + getPackageName();
            p = p + "&ch=" + AppConfig.getChannel(LoginWebViewActivity.this);
            p = p + "&did=" + getDeviceUid();
            p = p + "&userid=" + uid;
        } else {
            p = "type=" + type;
            p = p + "&pkg=" + getPackageName();
            p = p + "&ch=" + AppConfig.getChannel(LoginWebViewActivity.this);
            p = p + "&did=" + getDeviceUid();
            p = p + "&userid=" + uid;
        }
        String base = p;
        // The whole query, not each value, is encoded from the default-charset bytes. The result
        // is appended straight onto ServerUrls.searchUrl with no separator, so that base URL has
        // to end exactly where the encoded parameter belongs.
        String para = PrivacyCodec.encode(base.getBytes());
        Log.d("snmitest","privacy_loadHelpPage:"+base + "   " +para);
        sb = sb.append(ServerUrls.searchUrl).append(para);
        String searchUrl = sb.toString();
        if (!StringUtils.isEmpty(searchUrl)) {
            webView.loadUrl(searchUrl);
        }
        Log.d("snmitest","privacyUrlbyType:"+searchUrl);

    }

    /**
     * Resolves a stable device id in two steps: the Android ID is stored if nothing is saved yet,
     * and if the saved value is still empty a random UUID is stored instead. Later calls return
     * the saved value unchanged until the preference is cleared.
     */
    private String getDeviceUid() {
        if (TextUtils.isEmpty(SPStaticUtils.getString("common_uid"))) {
            String androidID = DeviceIdentity.getAndroidID();
            SPStaticUtils.put("common_uid", androidID);
        }
        if (TextUtils.isEmpty(SPStaticUtils.getString("common_uid"))) {
            String uuid = UUID.randomUUID().toString();
            SPStaticUtils.put("common_uid", uuid);
        }
        return SPStaticUtils.getString("common_uid");
    }

    /**
     * The layout must be set before initWebView, which looks up its views in it.
     */
    @Override
    protected void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_web_view);
        initWebView();
    }
}
