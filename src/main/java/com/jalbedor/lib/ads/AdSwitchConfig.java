package com.jalbedor.lib.ads;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.jalbedor.lib.bean.NewHttpResultBean;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The ad switch and the order of the ad networks, fetched from the server at start and kept where
 * the ad helpers read them: "is_open_ad" and one order list per ad kind under its
 * name ("InterstitialData", "IncentiveVideoData").
 */
public class AdSwitchConfig {
    /** Fetches the config, keeps it and then runs {@code next}, also when the server cannot be had. */
    public static void fetch(Runnable next) {
        OkHttpUtils.post()
                .url(ServerUrls.orderConfigUrl)
                .addParams("AppName", AppUtils.getAppName())
                .addParams("AppVersion", AppUtils.getAppVersionName())
                .addParams("PackageName", AppUtils.getAppPackageName())
                .addParams("Channel", AnalyticsConfig.getChannel(Utils.getApp()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        next.run();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            store(GsonUtils.fromJson(response, NewHttpResultBean.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        next.run();
                    }
                });
    }

    private static void store(NewHttpResultBean bean) {
        // Anything but code 200 with data leaves every stored value and AdConfig field unchanged.
        if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
            return;
        }
        NewHttpResultBean.AdResult data = bean.getData();
        SPStaticUtils.put("is_open_ad", data.getIsopenad());
        // Kept both in preferences and in memory, so readers of either see the same switch.
        AdConfig.isService = data.getIsopenad();
        if (data.getIsOreder() != null) {
            for (NewHttpResultBean.Isoreder order : data.getIsOreder()) {
                // Each order list is stored under its ad type's name and replaces any list stored
                // there before. Types absent from the response keep their old list.
                SPUtils.getInstance().put(order.getAdtype(), GsonUtils.toJson(order.getData()));
            }
        }
        // An empty id leaves the configured one in place.
        if (!TextUtils.isEmpty(data.getCSJ_INTERACTIONEXPRESS_ID())) {
            AdConfig.csjInterstitialPosId = data.getCSJ_INTERACTIONEXPRESS_ID();
        }
        if (!TextUtils.isEmpty(data.getCSJ_REWARD_VIP_CODE_ID())) {
            // The reward video reads its CSJ code id from this field.
            AdConfig.apiBaseUrl = data.getCSJ_REWARD_VIP_CODE_ID();
        }
    }
}
