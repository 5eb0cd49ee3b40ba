// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): a splash ad, a placeholder
// view that reports its show once attached and its time over a second later; ending its click-eye
// animation tells the click-eye listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private ISplashClickEyeListener listener;
    private final View view;
    private AdInteractionListener interaction;

    TTSplashAd(Context context) {
        view = PlaceholderAd.view(context);
        view.setOnClickListener(v -> {
            if (interaction != null) {
                interaction.onAdClicked(v, 0);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (interaction != null) {
                    interaction.onAdShow(v, 0);
                    // A fixed second here; the SDK ends the splash by its own countdown.
                    v.postDelayed(() -> interaction.onAdTimeOver(), 1000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.interaction = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        this.listener = listener;
    }

    public void splashClickEyeAnimationFinish() {
        if (listener != null) {
            listener.onSplashClickEyeAnimationFinish();
        }
    }
}
