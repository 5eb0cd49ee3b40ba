/*
 * Cooling result screen that reports a temperature drop based on the battery temperature stored in
 * MyApplication.batteryTem by WKHomeFragment. An intent extra "type" of 0 shows a
 * nothing-to-optimize message; any other value shows a randomly chosen drop. Like the other result
 * screen, it shows a banner on resume unless the user is VIP or ad-free, and an interstitial in
 * onCreate unless ad-free.
 */
package com.fendalin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fendalin.app.MyApplication;
import com.jalbedor.batterymanager.R;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.lib.ad.BannerAdHelper;
import com.jalbedor.lib.ad.InterstitialAdManager;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.login.ui.helper.UserPrefs;

import java.util.Random;

public final class WKPhoneColingFinshActivity extends AppCompatActivity {
    FrameLayout adContainer;

    /**
     * nextInt(2) returns 0 or 1, so 30 to 40 °C reports 1 or 2 degrees and above 40 °C reports 4
     * or 5. Below 30 °C the result stays at 0, and type 0 leaves the text set by initViews.
     */
    public void showCoolingResult() {
        int i = 0;
        if (getIntent().getIntExtra("type", 0) != 0) {
            double batteryTem = MyApplication.batteryTem;
            if (batteryTem >= 30.0d && batteryTem <= 40.0d) {
                i = new Random().nextInt(2) + 1;
            } else if (batteryTem > 40.0d) {
                i = new Random().nextInt(2) + 4;
            }
            ((TextView) findViewById(R.id.tv_tem)).setText("成功降温" + i + "°C");
        }
    }

    public void initViews(Bundle bundle) {
        adContainer=findViewById(R.id.fl_banner_ad);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Type 0 switches the layout to the nothing-to-optimize state before showCoolingResult
        // runs, and that method then does nothing.
        if (getIntent().getIntExtra("type", 0) == 0) {
            ((TextView) findViewById(R.id.tv_tip)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_tem)).setText("无可优化项目，稍后再来吧～");
            ((ImageView) findViewById(R.id.iv_tip)).setImageResource(R.mipmap.iv_coling_finish_one);
        }
        showCoolingResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // VIP or ad-free users get no banner call in this branch.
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
        setContentView(R.layout.zh_activity_phone_coling_finish);
        initViews(bundle);

        // Only the ad-free state is checked here, and the review result picks the AdConfig timing
        // value for the interstitial.
        if (!AdRewardHelper.isAdFree()) {
            if (AdRewardHelper.isReviewPeriodPassed("2024年09月20日17时")) {
                InterstitialAdManager.showInterstitialDefaultSize(this, AdConfig.splashCountdown);
            }else {
                InterstitialAdManager.showInterstitialDefaultSize(this, AdConfig.splashTimeout);
            }
        }
    }
}
