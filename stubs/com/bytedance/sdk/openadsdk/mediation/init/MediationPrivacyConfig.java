// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): mediation privacy controls an app overrides.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {
    @Override
    public boolean isCanUseOaid() {
        return true;
    }
}
