package com.jalbedor.lib.ui.splash;

import android.app.Activity;
import android.os.Bundle;

import com.jalbedor.lib.ads.AdSwitchConfig;

import app.privacy.DeviceIdentity;

/**
 * The launcher's flow: ad config, the privacy consent on first start, the SDKs, the ad switch config
 * from the server, the splash ad, then the main screen (or, on a hot start, back to where the user was).
 */
public abstract class BaseSplashActivity extends Activity {
    /**
     * Set on the launch intent by SplashActivityLifecycleCallBack when the app returns from the
     * background.
     */
    static final String EXTRA_HOT_START = "hot_start";

    protected abstract void initAdConfig();

    protected abstract void goToMain();

    protected abstract void initThirdPartySdks();

    protected abstract void openMemberPage();

    protected abstract void afterSplash();

    public abstract boolean checkSupportedPackage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdConfig();
        // Nothing else starts until the user answers. The SDKs, the server config and the splash
        // all follow consent.
        DeviceIdentity.showPrivacyDialog(this, new DeviceIdentity.PrivacyCallback() {
            @Override
            public void onAgree() {
                initThirdPartySdks();
                // The splash waits for the ad config, so its switch and ids are current when the
                // ad loads.
                AdSwitchConfig.fetch(() -> SplashManager.showSplash(BaseSplashActivity.this, BaseSplashActivity.this::next));
            }

            @Override
            public void onRefuse() {
                // Refusing closes every activity of the task, and the app does not go on.
                finishAffinity();
            }
        });
    }

    /**
     * Runs once, from SplashManager.onSplashFinish or directly when no splash position is set.
     */
    private void next() {
        // On a hot start the user's screens are still underneath, so neither main nor the member
        // page is opened again. Finishing returns to them.
        if (!getIntent().getBooleanExtra(EXTRA_HOT_START, false)) {
            if (checkSupportedPackage()) {
                // Started before main so it opens on top of it.
                openMemberPage();
            }
            goToMain();
        }
        afterSplash();
        finish();
    }
}
