// Stand-in for the com.weilu.pay library (WeChat/Alipay billing and WeChat sign-in, not rebuilt): Alipay answers cancelled (6001, unpaid); only a test's own call to answerForTest sets another answer.
package com.weilu.pay.api;

import android.app.Activity;

import com.weilu.pay.api.ali.PayResult;
import com.weilu.pay.api.exception.PayFailedException;

import io.reactivex.Observable;

public class RxAliPay {
    private static PayResult testAnswer;

    /** For tests only: the next payment answers this result. */
    public static void answerForTest(PayResult result) {
        testAnswer = result;
    }

    /**
     * Both arguments are ignored here, while the library passes the order string to Alipay.
     */
    public RxAliPay with(Activity activity, String orderInfo) {
        return this;
    }

    public Observable<PayResult> requestPay() {
        PayResult answer = testAnswer;
        testAnswer = null;
        return answer != null ? Observable.just(answer) : Observable.error(new PayFailedException("6001", "用户取消"));
    }
}
