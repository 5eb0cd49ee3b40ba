/*
 * Tracks URLs met during an H5 WeChat payment in a WebView and sends app-scheme URLs to an
 * external app. recordPageUrl stores the page URL and its "redirect_url" query value, and
 * isRedirectUrl later matches against that stored value, so it must be called first.
 */
package com.jalbedor.login.ui.helper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * WebView 与微信之间的 H5 支付处理工具。
 */
public class WxPayUrlHandler {
    private String redirectUrl;
    private String lastUrl;
    private String pageUrl;

    private String extractRedirectUrl(String url) {
        try {
            return Uri.parse(url).getQueryParameter("redirect_url");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isTenpayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.toLowerCase().startsWith("https://wx.tenpay.com");
    }

    public boolean isRedirectUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Before any recordPageUrl call, or when the recorded page had no "redirect_url",
        // redirectUrl is null and this is false.
        return url.equalsIgnoreCase(redirectUrl);
    }

    public boolean isWeixinScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.toLowerCase().startsWith("weixin://");
    }

    public boolean recordPageUrl(String url) {
        pageUrl = url;
        redirectUrl = extractRedirectUrl(url);
        // Always returns false whatever the URL.
        return false;
    }

    public boolean openExternalUrl(WebView webView, String url) {
        // Recorded before the launch attempt, so it holds the URL even when the launch fails.
        lastUrl = url;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // startActivity throws when no installed app handles the URI; the catch reports that
            // as false.
            webView.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean shouldIntercept() {
        return false;
    }
}
