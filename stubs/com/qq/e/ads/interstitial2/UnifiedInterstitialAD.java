// Stand-in for the GDT ad SDK (an ad service, not rebuilt): an interstitial: a non-empty slot id loads a placeholder shown as a dialog, an empty one reports no ad, as does the next load after a test's own call to noAdForTest; a destroyed ad loads nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private Dialog dialog;
    private boolean loaded;
    private boolean destroyed;
    private static boolean noAdForTest;

    /**
     * A test hook the SDK lacks; only the next load then reports no ad.
     */
    public static void noAdForTest() {
        noAdForTest = true;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        if (destroyed) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId) || noAdForTest) {
                noAdForTest = false;
                listener.onNoAD(new AdError(5004, TextUtils.isEmpty(posId) ? "empty slot id" : "no ad"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void show(Activity host) {
        if (!loaded || host.isFinishing()) {
            return;
        }
        dialog = new Dialog(host);
        TextView ad = new TextView(host);
        ad.setText("AD");
        ad.setPadding(120, 120, 120, 120);
        ad.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        destroyed = true;
        close();
    }
}
