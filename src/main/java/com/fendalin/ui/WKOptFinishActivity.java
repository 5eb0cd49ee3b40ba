/*
 * Screen shown after battery optimization that offers a back button, a banner and an interstitial
 * ad. It shows the banner on each resume unless the user is VIP or ad-free, and it shows the
 * interstitial once in onCreate unless ad-free. A helper review-period check decides which
 * AdConfig timing value each ad call gets.
 */
package com.fendalin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ad.BannerAdHelper;
import com.jalbedor.lib.ad.InterstitialAdManager;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.login.ui.helper.UserPrefs;

public final class WKOptFinishActivity extends AppCompatActivity {
    FrameLayout adContainer;

    /**
     * This must run after setContentView, because it looks up views from that layout.
     */
    public void initViews(Bundle bundle) {
        adContainer=findViewById(R.id.fl_banner_ad);
        ((ImageView) findViewById(R.id.iv_com_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VIP or ad-free users get no banner, and the container keeps whatever it already holds.
        if (UserPrefs.isVip(this) || AdRewardHelper.isAdFree()){

        }else {
            if (AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时")) {
                BannerAdHelper.showBanner(this, adContainer);
            }else {
                BannerAdHelper.showBannerWithInterval(this, adContainer,AdConfig.splashTimeout);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.zh_activity_opt_finish);
        initViews(bundle);

        // The interstitial depends only on isAdFree, and the review check swaps splashCountdown
        // for splashTimeout as the timing value.
        if (!AdRewardHelper.isAdFree()) {
            if (AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时")) {
                InterstitialAdManager.showInterstitialDefaultSize(this, AdConfig.splashCountdown);
            }else {
                InterstitialAdManager.showInterstitialDefaultSize(this, AdConfig.splashTimeout);
            }
        }
    }
}
