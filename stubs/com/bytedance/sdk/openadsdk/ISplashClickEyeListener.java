// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): the splash "click-eye" callbacks.
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    void onSplashClickEyeAnimationStart();

    void onSplashClickEyeAnimationFinish();

    boolean isSupportSplashClickEye(boolean isSupport);
}
