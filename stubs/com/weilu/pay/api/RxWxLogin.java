// Stand-in for the com.weilu.pay library (WeChat/Alipay billing and WeChat sign-in, not rebuilt): WeChat sign-in answers unavailable; only a test's own call to answerForTest sets a signed-in answer.
package com.weilu.pay.api;

import android.app.Application;

import com.weilu.pay.api.wx.WxLoginResult;

import io.reactivex.Observable;

public class RxWxLogin {
    private static final RxWxLogin INSTANCE = new RxWxLogin();
    private static WxLoginResult testAnswer;

    public static void init(Application application, String appName, String versionName, String packageName) {
    }

    public static RxWxLogin getInstance() {
        return INSTANCE;
    }

    /** For tests only: the next sign-in answers this result. */
    public static void answerForTest(WxLoginResult result) {
        testAnswer = result;
    }

    public RxWxLogin withWxPayBean(WXPayBean bean) {
        return this;
    }

    public Observable<WxLoginResult> requestPay() {
        WxLoginResult answer = testAnswer;
        testAnswer = null;
        return answer != null ? Observable.just(answer) : Observable.error(new IllegalStateException("微信登录不可用"));
    }

    public void onDestroy() {
    }

    public static class WXPayBean {
        public WXPayBean(String appId) {
        }
    }
}
