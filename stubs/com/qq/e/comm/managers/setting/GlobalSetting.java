// Stand-in for the GDT ad SDK (an ad service, not rebuilt): privacy settings.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setAgreePrivacyStrategy(boolean agree) {
    }

    public static void setPersonalizedState(int state) {
    }
}
