// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): load types.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD, PRELOAD
}
