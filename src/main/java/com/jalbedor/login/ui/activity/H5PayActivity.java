/*
 * Shows a payment page in a WebView and, whenever the page is to be closed, asks the server
 * whether the order was paid before really finishing. initData reads the payment URI, pay type,
 * order id, type and channel from the Intent, enables JavaScript, registers PayJsInterface under a
 * fixed name and loads the page in one of three ways chosen by payType. PayWebViewClient hands
 * non-network URLs to other apps, works with WxPayUrlHandler to follow a page-then-redirect
 * sequence, and runs a page script after each load. finish() is overridden so a close, including
 * the page's own CloseActivity call, goes through getQueryTran, whose reply decides the result
 * given to closeWithResult.
 */
package com.jalbedor.login.ui.activity;

import okhttp3.Call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.GsonUtils;
import com.jalbedor.lib.ads.ServerUrls;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.api.ApiUrls;
import com.jalbedor.login.ui.helper.ReportRequests;
import com.jalbedor.login.ui.helper.WxPayUrlHandler;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.PayResponBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc H5方式支付
 */
public class H5PayActivity extends BaseActivity {
    private WebView webView;
    /**
     * Holds a URL for the wx and ali pay types but HTML markup for alih5, which buildHtmlPage
     * places inside the body.
     */
    private String payUri;
    private String payType;
    /**
     * Only the value memberVip makes closeWithResult set a result for the caller.
     */
    private String type;
    private String orderId;
    private String channel;
    //已通过外部应用打开非网络链接的次数
    private int redirectCount = -1;
    private PayJsInterface payJsInterface;
    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_pay;
    }

    /**
     * Wraps payUri verbatim in a minimal UTF-8 page; a null payUri is appended as the text null.
     */
    private String buildHtmlPage() {
        StringBuffer bufferHtml = new StringBuffer();
        bufferHtml.append("<html>")
                .append("<head>")
                .append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>")
                .append("</head>")
                .append("<body>")
                .append(payUri)
                .append("</body>")
                .append("</html>");
        return bufferHtml.toString();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        payUri = getIntent().getStringExtra("payUri");//路径
        payType = getIntent().getStringExtra("payType");//支付类型
        orderId = getIntent().getStringExtra("orderId");//订单号id
        type = getIntent().getStringExtra("type");//类型
        channel = getIntent().getStringExtra("channel");//渠道
        // 获取webview属性
        WebSettings setting = webView.getSettings();
        // 让webview支持js
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setDomStorageEnabled(true);
        webView.requestFocus();
        payJsInterface = new PayJsInterface(this);
        // Page scripts reach CloseActivity through this name, so the name must match what the page
        // calls.
        webView.addJavascriptInterface(payJsInterface, "AndroidJavaUniScriptInterface");
        webView.setWebViewClient(new PayWebViewClient());
        // A payType other than wx, ali or alih5 loads nothing, leaving an empty WebView.
        if ("wx".equals(payType)) {
            Map<String,String> extraHeaders = new HashMap<>();
            // Only the wx path sends a referer header, set to the payment host.
            extraHeaders.put("referer", ServerUrls.payHost);
            webView.loadUrl(payUri, extraHeaders);
        } else if ("ali".equals(payType)) {//一般方式支付
            webView.loadUrl(payUri);
        } else if ("alih5".equals(payType)) {
            // Loaded as is, so % and # in the form are not read as URL escapes.
            webView.loadDataWithBaseURL(null, buildHtmlPage(), "text/html", "UTF-8", null);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.webview_pay_menu);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Keeps urlInterceptor across calls, so its decisions depend on the order in which URLs
     * arrive.
     */
    public class PayWebViewClient extends WebViewClient {
        /**
         * Non-null only from a tenpay URL until the next network URL has been handled.
         */
        private WxPayUrlHandler urlInterceptor;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("mrs", "============url============" + url);
            // Returning true stops the WebView from loading, so empty or unparsable URLs are
            // silently dropped.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri == null) {
                return true;
            }
            // Returns true in every non-network case, so the WebView never tries to load such a
            // URL itself.
            if (!URLUtil.isNetworkUrl(url)) {
                if (urlInterceptor != null && urlInterceptor.isWeixinScheme(url)) {
                    urlInterceptor.openExternalUrl(view, url);
                } else {
                    try {
                        // redirectCount starts at -1: the first non-network URL raises it to 0 and
                        // is opened; a second one finds 0 and calls finish, which starts the order
                        // query instead of opening it.
                        if (redirectCount >= 0) {
                            finish();
                            return true;
                        }
                        redirectCount++;
                        // When no app handles the scheme the exception is only logged, but the
                        // count has already been raised, so the next such URL closes the page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
                return true;
            }
            // A tenpay URL starts a fresh handler, and its recordPageUrl result decides whether
            // this load is overridden.
            if (WxPayUrlHandler.isTenpayUrl(url)) {
                urlInterceptor = new WxPayUrlHandler();
                return urlInterceptor.recordPageUrl(url);
            } else if (urlInterceptor != null) {
                // The next network URL ends the sequence: a redirect lets the handler decide,
                // anything else just drops the handler and falls through to the default.
                if (urlInterceptor.isRedirectUrl(url)) {
                    boolean result = urlInterceptor.shouldIntercept();
                    urlInterceptor = null;
                    return result;
                } else {
                    urlInterceptor = null;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("mrs","============onPageFinished============");
            // Runs after every finished page, not only the alih5 form.
            view.loadUrl("javascript:alipaysubmit()");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d("mrs","============onReceivedError============");
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default implementation forwards to the string overload, so the URL handling
            // above still runs for request-based calls.
            Log.d("mrs","============shouldOverrideUrlLoading1============");
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * 关闭时先查询支付结果
     */
    @Override
    public void finish() {
        // super.finish is not called here; the activity stays open until the order query answers
        // and closeWithResult ends it.
        getQueryTran();
    }

    private void closeWithResult(boolean isSuccess) {
        // For other types no result is set here before finishing.
        if (type != null && type.equals("memberVip")) {
            Intent intent = new Intent(this, MemberVipActivity.class);
            intent.putExtra("isSuccess", isSuccess);
            setResult(RESULT_OK,intent);
        }
        // Calls the base finish directly, since the overridden finish would start another query
        // instead of closing.
        super.finish();
    }


    /**
     * 查询订单是否已支付,未支付则上报未支付的订单
     */
    public void getQueryTran() {
        Map<String, String> params = new HashMap<>();
        // The order id from the Intent is sent as transno.
        params.put("transno", orderId);
        OkHttpUtils
                .get()
                .url(ApiUrls.queryTranUrl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // With no answer the order counts as unpaid and the page still closes.
                        closeWithResult(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs","============onResponse==========="+response);
                        if (!TextUtils.isEmpty(response)) {
                            PayResponBean payResponBean = GsonUtils.fromJson(response, PayResponBean.class);
                            // A 200 reply with a non-empty payDT counts as paid; a 200 reply
                            // without it reports the order as unpaid with its channel and closes
                            // as failed; an empty or non-200 reply closes as failed without
                            // reporting.
                            if (payResponBean.getCode() == 200) {
                                boolean isSuccess = false;
                                if (payResponBean.getDetail() != null && !TextUtils.isEmpty(payResponBean.getDetail().getPayDT())) {//代表有回调
                                    isSuccess = true;
                                } else {
                                    try {
                                        // A failing report is only logged so the page still
                                        // closes.
                                        ReportRequests.reportUnpaidTrade(H5PayActivity.this, orderId, channel);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                closeWithResult(isSuccess);
                                return;
                            }
                        }
                        closeWithResult(false);
                    }
                });
    }

    /**
     * Its methods run when page JavaScript calls them through the name registered in initData.
     */
    public class PayJsInterface {

        private Context context;

        public PayJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void CloseActivity() {
            // Closing from the page takes the same query path as finish, so the caller gets a
            // checked payment result either way.
            getQueryTran();
        }

    }
}
