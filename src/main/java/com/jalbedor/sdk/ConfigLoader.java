package com.jalbedor.sdk;

import android.content.Context;

import com.jalbedor.lib.ads.ServerUrls;

/**
 * The SDK's config. Reports go to the app's tracker URL (a setting in ServerUrls); the config is
 * kept for an hour.
 */
public class ConfigLoader {

    private static final long KEEP_MILLIS = 60 * 60 * 1000L;
    private static ConfigInfo cached;

    public static ConfigInfo loadConfigCached(Context context, long nowMillis) {
        ConfigInfo info = cached;
        // A config stamped at t is reused while now - t < 3,600,000 ms; at exactly one hour a new
        // one is made.
        if (info != null && nowMillis - info.timestamp < KEEP_MILLIS) {
            return info;
        }
        return loadConfig(context, nowMillis, true);
    }

    public static ConfigInfo loadConfig(Context context, long nowMillis, boolean keep) {
        ConfigInfo info = new ConfigInfo();
        info.url = ServerUrls.trackerUrl;
        info.timestamp = nowMillis;
        // With keep false, a fresh config is built without replacing the cached one.
        if (keep) {
            cached = info;
        }
        return info;
    }
}
