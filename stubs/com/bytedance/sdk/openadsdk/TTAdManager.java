// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): hands out the loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
