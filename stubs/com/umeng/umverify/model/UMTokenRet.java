// Stand-in for Umeng's one-click login (umverify), a sign-in service not rebuilt: a token reply's code, message and token.
package com.umeng.umverify.model;

public class UMTokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
