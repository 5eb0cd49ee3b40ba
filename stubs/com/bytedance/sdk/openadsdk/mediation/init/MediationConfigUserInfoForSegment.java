// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): the user segment of the mediation config.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
    public void setChannel(String channel) {
    }
}
