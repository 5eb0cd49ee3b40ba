/*
 * Settings screen with two switches, one for personalised content and one for personalised ads,
 * each saved to SPStaticUtils preferences, plus two texts that open explanation dialogs. initView
 * finds the views, initData restores the switch states from the saved ints, and initListener
 * toggles them on tap. The two keys use opposite encodings: IndividuationContent stores 1 for on,
 * while IndividuationAd stores 0 for on.
 */
package com.jalbedor.lib.ui.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.lib.R;
import com.jalbedor.lib.dialog.AdRecDialog;
import com.jalbedor.lib.dialog.ContentRecDialog;
import com.jalbedor.lib.ui.splash.AdSdkHelper;
import com.jalbedor.lib.ui.view.IOSSwitch;

/**
 * Description: 个性化推荐设置
 */
public class IndividuationActivity extends BaseActivity {
    /**
     * Taken at construction from the activity itself and used to build the explanation dialogs.
     */
    private Context context = this;
    private ImageView backButton;
    private TextView contentExplainText, adExplainText;
    private IOSSwitch contentSwitch, adSwitch;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_individuation;
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is toggled by hand from its current state; for example, a checked
                // switch is turned off and 0 is saved.
                if (contentSwitch.isChecked()) {
                    contentSwitch.turnOff();
                    SPStaticUtils.put("IndividuationContent", 0);
                } else {
                    contentSwitch.turnOn();
                    SPStaticUtils.put("IndividuationContent", 1);
                }
            }
        });
        adSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adSwitch.isChecked()) {
                    adSwitch.turnOff();
                    // The ad SDK helper is told first, then 1 is saved, meaning personal ads are
                    // off.
                    AdSdkHelper.setPersonalAdEnabled(false);
                    SPStaticUtils.put("IndividuationAd", 1);
                } else {
                    adSwitch.turnOn();
                    AdSdkHelper.setPersonalAdEnabled(true);
                    SPStaticUtils.put("IndividuationAd", 0);
                }
            }
        });
        contentExplainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentRecDialog contentRecDialog = new ContentRecDialog(context);
                contentRecDialog.show();
            }
        });
        adExplainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRecDialog adRecDialog = new AdRecDialog(context);
                adRecDialog.show();
            }
        });
    }

    @Override
    protected void initData() {
        // Starting off means that a stored value other than 0 or 1, such as a missing key, leaves
        // content recommendations off.
        contentSwitch.turnOff();
        if (SPStaticUtils.getInt("IndividuationContent") == 0) {
            contentSwitch.turnOff();
        } else if (SPStaticUtils.getInt("IndividuationContent") == 1) {
            contentSwitch.turnOn();
        }
        // Inverted encoding: 0 turns the ad switch on, and any value other than 0 or 1 leaves the
        // switch unchanged. Only the switch is set here; AdSdkHelper is not called on restore.
        if (SPStaticUtils.getInt("IndividuationAd") == 0) {
            adSwitch.turnOn();
        } else if (SPStaticUtils.getInt("IndividuationAd") == 1) {
            adSwitch.turnOff();
        }
    }

    @Override
    protected void initView() {
        // initData and initListener use these views, so they depend on initView having run first.
        backButton = findViewById(R.id.iv_back);
        contentExplainText = findViewById(R.id.tv_content_explain);
        adExplainText = findViewById(R.id.tv_ad_explain);
        contentSwitch = findViewById(R.id.rec_content);
        adSwitch = findViewById(R.id.rec_ad);
    }
}
