/*
 * Reads cached ad data from the "sm_ad_cache" preferences. There is one key per display mode, one
 * for the banner, and one per page view id prefixed "info_". A stored string is wrapped in a new
 * AdInfo as its iconUrl, and a missing key gives null.
 */
package com.jalbedor.sdk;

import android.content.Context;

import com.jalbedor.sdk.AdJsonParser.DisplayMode;
import com.jalbedor.sdk.info.AdInfo;
import com.jalbedor.sdk.util.PrefsUtils;

/**
 * Keeps the last ad of each kind (its download-start trackers) for the download it starts.
 */
public class AdCacheHelper {

    private static final String PREFS = "sm_ad_cache";

    public static AdInfo loadPreInfo(Context context, DisplayMode mode) {
        return load(context, mode.name());
    }

    public static AdInfo loadBannerInfo(Context context) {
        return load(context, "banner");
    }

    public static AdInfo loadInfo(Context context, String pvid) {
        return load(context, "info_" + pvid);
    }

    /**
     * Removes only the display-mode key; the banner and "info_" entries stay.
     */
    public static void clearPrefs(Context context, DisplayMode mode) {
        PrefsUtils.remove(context, PREFS, mode.name());
    }

    private static AdInfo load(Context context, String key) {
        String trackers = PrefsUtils.getString(context, PREFS, key, null);
        if (trackers == null) {
            return null;
        }
        AdInfo info = new AdInfo();
        info.iconUrl = trackers;
        return info;
    }
}
