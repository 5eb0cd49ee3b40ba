/*
 * Shows a web page in a WebView, with a back button that closes the activity. On create it reads
 * the "type" extra. If present, loadPageByType builds a query string from the package name,
 * analytics channel, a persisted random id and an empty user id, encodes it with PrivacyCodec and
 * appends the result to ServerUrls.searchUrl. Otherwise the "url" extra is loaded as given. Links
 * the page opens are loaded in the same WebView.
 */
package com.jalbedor.baselibrary.activity;

import app.privacy.common.codec.PrivacyCodec;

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
import com.umeng.analytics.AnalyticsConfig;

import java.util.UUID;

public class CommonWebViewActivity extends Activity {

    private WebView webView;
    private ImageView backButton;
    private String pageType;

    /**
     * Creates a random UUID on the first call and stores it under "common_uid". Every later call
     * returns that same stored value, so it persists across launches until the preferences are
     * cleared.
     */
    private String getOrCreateUid() {
        if (TextUtils.isEmpty(SPStaticUtils.getString("common_uid"))) {
            SPStaticUtils.put("common_uid", UUID.randomUUID().toString());
        }
        Log.i("snmitest", "getUid----uuid");
        return SPStaticUtils.getString("common_uid");
    }

    /**
     * Does nothing when the "url" extra is missing or empty, which leaves the page blank.
     */
    private void loadUrlFromIntent() {
        if (!StringUtils.isEmpty(getIntent().getStringExtra("url"))) {
            webView.loadUrl(getIntent().getStringExtra("url"));
            Log.d("snmitest", "privacyUrl:" + getIntent().getStringExtra("url"));
        }
    }

    /**
     * Example: type "vipagreement" builds "type=vip&pkg=<package>&ch=<channel>&did=<uid>&userid=".
     * Three known types map to privacy, service and vip, and any other type is passed through as
     * its own value.
     */
    private void loadPageByType(String type) {
        Log.i("erictest", "privacytest555+" + type);
        StringBuilder toEncodeValue = new StringBuilder();
        if ("privacyagreement".equals(type)) {
            Log.i("erictest", "privacytest666+" + type);
            toEncodeValue.append("type=privacy").append("&pkg=").append(getPackageName()).append("&ch=").append(AnalyticsConfig.getChannel(this))
                    .append("&did=").append(getOrCreateUid()).append("&userid=").append("");
        } else if ("useryagreement".equals(type)) {
            Log.i("erictest", "privacytest777+" + type);
            toEncodeValue.append("type=service").append("&pkg=").append(getPackageName()).append("&ch=").append(AnalyticsConfig.getChannel(this))
                    .append("&did=").append(getOrCreateUid()).append("&userid=").append("");
        } else if ("vipagreement".equals(type)) {
            toEncodeValue.append("type=vip").append("&pkg=").append(getPackageName()).append("&ch=").append(AnalyticsConfig.getChannel(this))
                    .append("&did=").append(getOrCreateUid()).append("&userid=").append("");

        } else {
            toEncodeValue.append("type=").append(type).append("&pkg=").append(getPackageName()).append("&ch=").append(AnalyticsConfig.getChannel(this))
                    .append("&did=").append(getOrCreateUid()).append("&userid=").append("");
        }
        // getBytes() uses the platform default charset, and the encoded result is appended
        // directly to ServerUrls.searchUrl.
        String enc = PrivacyCodec.encode(toEncodeValue.toString().getBytes());
        Log.d("snmitest", "privacy_loadHelpPage:" + toEncodeValue.toString() + "   " + enc);

        String url = ServerUrls.searchUrl + enc;
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        Log.d("snmitest", "privacyUrlbyType:" + url);
    }

    protected void initViews() {
        backButton = findViewById(R.id.iv_back);
        webView = findViewById(R.id.webview_main);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // JavaScript and DOM storage are on and file access is off. On API 21+, mixed HTTP content
        // is never loaded on this page.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //多窗口的问题
        webSettings.supportMultipleWindows();
        webSettings.setAllowContentAccess(true);

        //缩放操作
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //其他细节操作
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Both overloads load the requested URL in this WebView and return true, so every link
            // stays inside this activity instead of being handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uri = request.getUrl();
                }
                webView.loadUrl(uri.toString());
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
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // When both extras are present, "type" wins and "url" is ignored.
        pageType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(pageType)) {
            loadPageByType(pageType);
        } else {
            loadUrlFromIntent();
        }
    }

    @Override
    protected void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views from this layout, so it must run after setContentView.
        setContentView(R.layout.smbase_activity_web_view);
        initViews();
    }


}
