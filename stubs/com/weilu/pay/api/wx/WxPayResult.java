// Stand-in for the com.weilu.pay library (WeChat/Alipay billing and WeChat sign-in, not rebuilt): a WeChat payment's result code (0 = paid) and text.
package com.weilu.pay.api.wx;

public class WxPayResult {
    private final int errCode;
    private final String errInfo;

    public WxPayResult(int errCode, String errInfo) {
        this.errCode = errCode;
        this.errInfo = errInfo;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }
}
