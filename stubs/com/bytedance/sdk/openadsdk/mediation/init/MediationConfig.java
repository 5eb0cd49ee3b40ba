// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): the mediation config.
package com.bytedance.sdk.openadsdk.mediation.init;

import org.json.JSONObject;

public class MediationConfig {
    public static class Builder {
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment info) {
            return this;
        }

        public Builder setCustomLocalConfig(JSONObject config) {
            return this;
        }

        /**
         * Setters drop their values here; the SDK's builder keeps them.
         */
        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
