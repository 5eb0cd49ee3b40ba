// Stand-in for the com.weilu.pay library (WeChat/Alipay billing and WeChat sign-in, not rebuilt): WeChat pay answers cancelled (unpaid); only a test's own call to answerForTest sets another answer.
package com.weilu.pay.api;

import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxPayResult;

import io.reactivex.Observable;

public class RxWxPay {
    private static final RxWxPay INSTANCE = new RxWxPay();
    private static WxPayResult testAnswer;

    public static RxWxPay getInstance() {
        return INSTANCE;
    }

    /** For tests only: the next payment answers this result. */
    public static void answerForTest(WxPayResult result) {
        testAnswer = result;
    }

    /**
     * The bean is ignored here, while the library sends it to WeChat as the payment request.
     */
    public RxWxPay withWxPayBean(WXPayBean bean) {
        return this;
    }

    public Observable<WxPayResult> requestPay() {
        WxPayResult answer = testAnswer;
        testAnswer = null;
        return answer != null ? Observable.just(answer) : Observable.error(new PayFailedException("-2", "支付取消"));
    }

    public static class WXPayBean {
        public WXPayBean(String appId, String partnerId, String nonceStr, String timestamp, String prepayId, String sign) {
        }
    }
}
