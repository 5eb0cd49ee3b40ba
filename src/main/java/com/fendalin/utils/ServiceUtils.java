package com.fendalin.utils;

import com.blankj.utilcode.util.Utils;
import com.jalbedor.lib.ad.AdRewardHelper;
import com.jalbedor.login.ui.helper.UserPrefs;

public class ServiceUtils {
    /** No ads for a VIP or while ad-free time runs. */
    public static boolean isNotShowAd() {
        // Either condition is enough; the VIP check comes first.
        return UserPrefs.isVip(Utils.getApp()) || AdRewardHelper.isAdFree();
    }
}
