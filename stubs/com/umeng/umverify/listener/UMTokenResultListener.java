// Stand-in for Umeng's one-click login (umverify), a sign-in service not rebuilt: the token callbacks.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
