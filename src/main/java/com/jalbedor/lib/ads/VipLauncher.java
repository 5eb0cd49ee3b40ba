/*
 * Starts the VIP page, and a separate individuation page, through explicit intents. launchVip
 * delegates to launchVipWithChannel with an empty channel and showVideoAd true. The intent carries
 * AdConfig's device id, app version and SDK version, plus the names of the two marker classes that
 * the VIP page receives.
 */
package com.jalbedor.lib.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.jalbedor.lib.ui.ad.IndividuationActivity;
import com.jalbedor.lib.ui.splash.AdConfig;
import com.jalbedor.login.ui.MemberVipActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 描述: VIP页面拉起工具类
 */
public class VipLauncher {

    private static final LinkedList<Thread> pendingThreads = new LinkedList<>();
    private static final ArrayList<Dialog> dialogs = new ArrayList<>();
    private static long lastShowTime = 0;
    private static boolean isShowing = false;
    public static Disposable disposable = null;
    public static boolean vipChecked = false;
    public static boolean adFinished = false;
    private static boolean dialogShown = false;
    public static boolean enabled = false;

    /**
     * 拉起VIP页面（外部调用入口）
     */
    public static void launchVip(Activity activity) {
        launchVipWithChannel(activity, "", true);
    }

    /**
     * 拉起VIP页面，并传入渠道及相关配置
     */
    public static void launchVipWithChannel(Activity activity, String channel, boolean showVideoAd) {
        Intent intent = new Intent(activity, MemberVipActivity.class);
        intent.putExtra("channel", channel);
        // The AdConfig values go out under different extra keys: deviceId as user_WxAppid,
        // appVersion as AuthSDKInfoStr and sdkVersion as kfNumber.
        intent.putExtra("user_WxAppid", AdConfig.deviceId);
        intent.putExtra("AuthSDKInfoStr", AdConfig.appVersion);
        intent.putExtra("showVideoAd", showVideoAd);
        intent.putExtra("kfNumber", AdConfig.sdkVersion);
        intent.putExtra("msgClsName", MessageMarker.class.getName());
        intent.putExtra("clsName", CallbackMarker.class.getName());
        // The VIP page starts with the new-task flag, even though an Activity launches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }



    // ════════════════════════════════════════
    // 个性化方案页面
    // ════════════════════════════════════════
    
    /**
     * 启动IndividuationActivity
     */
    public static void startIndividuationActivity(Context context) {
        // Without the new-task flag, this needs an Activity context, because Android rejects such
        // a start from a non-activity context.
        Intent intent = new Intent(context, IndividuationActivity.class);
        context.startActivity(intent);
    }





}
