// Stand-in for the com.weilu.pay library (WeChat/Alipay billing and WeChat sign-in, not rebuilt): the code a WeChat sign-in hands back.
package com.weilu.pay.api.wx;

public class WxLoginResult {
    private final String userCode;

    public WxLoginResult(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }
}
