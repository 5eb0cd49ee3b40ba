/*
 * Writes false to the WayWaterLogin, Vip and VipLife preferences and an empty expire time, all
 * through UserPrefs.
 */
package com.jalbedor.login.ui.helper;

import android.content.Context;

public class PrivacyInitializer {

    public static void initPrivacySettings(Context ctx) {


        UserPrefs.setWayWaterLogin(ctx, false);
        UserPrefs.setVip(ctx, false);
        UserPrefs.setVipLife(ctx, false);
        UserPrefs.setExpireTime(ctx, "");


    }

}
