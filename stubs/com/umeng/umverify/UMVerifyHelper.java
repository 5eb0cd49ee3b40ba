// Stand-in for Umeng's one-click login (umverify), a sign-in service not rebuilt: one-click login is unavailable here, so asking for a token always fails and the caller falls back to SMS login.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyHelper {
    private UMTokenResultListener listener;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    /**
     * Fails within this call, ignoring timeoutMs; the SDK answers later, within it.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        listener.onTokenFailed("{\"code\":\"600024\",\"msg\":\"one-click login unavailable\"}");
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
