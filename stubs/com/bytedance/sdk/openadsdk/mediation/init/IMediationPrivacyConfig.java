// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): mediation privacy controls.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isCanUseOaid();
}
