// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): a splash ad; ending its
// click-eye animation tells the listener.
package com.bytedance.sdk.openadsdk;

public class TTSplashAd {
    private ISplashClickEyeListener listener;

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        this.listener = listener;
    }

    public void splashClickEyeAnimationFinish() {
        if (listener != null) {
            listener.onSplashClickEyeAnimationFinish();
        }
    }
}
