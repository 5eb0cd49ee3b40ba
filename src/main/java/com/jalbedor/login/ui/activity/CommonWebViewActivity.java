/*
 * Shows a web page in an embedded WebView, with a back button and a title bar driven by intent
 * extras. initView binds the views and installs the settings and the two clients. initData reads
 * the url, the title and an optional script-bridge class, and it uses webView, so it needs
 * initView to have run first. initListeners then loads the page and shows the fixed title. A
 * page's own title fills the bar only when no title extra was given, and the back key walks the
 * WebView history before leaving.
 */
package com.jalbedor.login.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.base.BaseActivity;

import java.lang.reflect.InvocationTargetException;

public class CommonWebViewActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    /**
     * Both stay null when the matching extra is absent, and every later check uses
     * TextUtils.isEmpty, so null and empty are treated alike.
     */
    String pageTitle, pageUrl;

    @Override
    public int getLayoutId() {
        return R.layout.smbase_activity_web_view_loginsdk;
    }

    /**
     * Applied once in initView before any page loads, so every page opened in this screen runs
     * with these settings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebSettings webSettings){
        // webview默认不支持js，这里设置需要支持js
        webSettings.setJavaScriptEnabled(true); // 设置WebView可使用JavaScript脚本
        webSettings.setTextZoom(100); // 设置文本缩放倍数，默认为100
        webSettings.setDomStorageEnabled(true); // 设置是否开启 DOM 存储功能
        webSettings.setAllowFileAccessFromFileURLs(true); // 设置允许JS访问文件，尤其是file域下的文件
        webSettings.setAllowFileAccess(true); // 设置允许访问文件,默认允许
        webSettings.setAllowContentAccess(true); // 是否允许在WebView中访问内容URL（Content Url默认允许）
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initData() {
        Intent intent = getIntent();

        if (intent.hasExtra("url")) {//页面url
            pageUrl = intent.getStringExtra("url");
        }

        if (intent.hasExtra("title")) {//页面标题
            pageTitle = intent.getStringExtra("title");
        }

        if (intent.hasExtra("class")) {//JS调用的Class
            // The class extra must name a class with a public constructor taking a single WebView.
            // Its instance is exposed to page scripts under the interface name, which is sm when
            // className is missing.
            Class<?> JSCallNativeClass = (Class<?>) intent.getSerializableExtra("class");

            String iterfaceName = "sm"; //默认的JS接口名
            if (intent.hasExtra("className")) {
                iterfaceName = intent.getStringExtra("className");
            }

            // Any reflection failure is only printed, so the page still loads but has no script
            // bridge.
            try {
                Object object = JSCallNativeClass.getConstructor(WebView.class).newInstance(webView);
                webView.addJavascriptInterface(object, iterfaceName);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back_loginsdk);
        titleView = findViewById(R.id.iv_title_loginsdk);
        webView = findViewById(R.id.webview_main_loginsdk);

        // 返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            configureWebSettings(webSettings);
        }

        // 设置Web视图
        webView.setWebChromeClient(new WebChromeClient(){
            //页面标题改变
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only a non-empty page title is shown, and only when no title extra was supplied.
                if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(pageTitle) && titleView != null) {
                    titleView.setText(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
                // 证书错误时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Only http, https and file links go to the default handling, which lets the
                // WebView load them. Any other scheme returns true, so the click is consumed and
                // nothing opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Uri uri = request.getUrl();

                    LogUtils.w(uri.getScheme(), uri.getHost(), uri.getAuthority());

                    switch (uri.getScheme()){
                        case "http":
                        case "https":
                        case "file":
                            return super.shouldOverrideUrlLoading(view, request);
                        default:
                            return true;
                    }

                }else {

                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });
    }


    /**
     * Needs initData to have filled pageUrl and pageTitle. With no url extra the WebView stays
     * blank.
     */
    @Override
    protected void initListeners() {
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView == null) {
            super.onBackPressed();
        }
        // Steps back through pages visited inside the WebView first; the activity closes only when
        // no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
