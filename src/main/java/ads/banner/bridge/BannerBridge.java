/*
 * Adapts a UnifiedBannerView to the Bridge interface so that a caller can drive it through integer
 * request codes. call matches the code and then queries the view, sends it win or loss notices,
 * destroys it or stores a callback Bridge. The public reportEvent methods forward fixed codes to
 * that stored callback and do nothing until one is registered. Every use of the view is guarded by
 * a null check that falls back to a default value.
 */
package ads.banner.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.banner2.UnifiedBannerView;
import gdt.reward.adapter.BridgeConverter;

import java.util.Map;

public class BannerBridge implements Bridge {

    /**
     * Set only by the constructor and possibly null, which is why each method checks it before
     * use.
     */
    private UnifiedBannerView bannerView;

    /**
     * Null until request 40009 stores one, so the reportEvent methods are no-ops before then.
     */
    private Bridge callback;

    public BannerBridge(UnifiedBannerView unifiedBannerView) {
        this.bannerView = unifiedBannerView;
    }

    private void sendWinNotification(int ecpm) {
        if (bannerView != null) {
            bannerView.sendWinNotification(ecpm);
        }
    }

    /**
     * A notice is sent only when the map holds a MediationConstant.BiddingLossReason under
     * "bidding_lose_reason". BridgeConverter turns it into an int that goes in as the middle
     * argument. A missing key or any other type sends nothing.
     */
    private void sendLossNotification(Map<String, Object> extraInfo) {
        if (extraInfo != null && bannerView != null) {
            Object lossReason = extraInfo.get("bidding_lose_reason");
            if (lossReason instanceof MediationConstant.BiddingLossReason) {
                int loseReason = BridgeConverter
                        .convertLossReason((MediationConstant.BiddingLossReason) lossReason);
                bannerView.sendLossNotification(0, loseReason, null);
            }
        }
    }

    private void destroyBanner() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    private Map<String, Object> getExtraInfo() {
        if (bannerView != null) {
            return bannerView.getExtraInfo();
        }
        return null;
    }

    /**
     * Sends code 60009 with no values, and the three methods below do the same with their own
     * codes.
     */
    public void reportEvent60009() {
        if (callback != null) {
            callback.call(60009, null, Void.class);
        }
    }

    public void reportEvent60004() {
        if (callback != null) {
            callback.call(60004, null, Void.class);
        }
    }

    public void reportEvent60012() {
        if (callback != null) {
            callback.call(60012, null, Void.class);
        }
    }

    public void reportEvent60006() {
        if (callback != null) {
            callback.call(60006, null, Void.class);
        }
    }

    // Dispatches adapter requests by their numeric code.
    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> aClass) {
        if (i == 40035) {
            // Returns the wrapped view as is, which is null if the constructor got null.
            return (T) bannerView;
        } else if (i == 40010) {
            // Stays false when there is no view.
            boolean flag = false;
            if (bannerView != null) {
                flag = bannerView.isValid();
            }
            LogUtil.logThreadContent("isValid  flag  = " + flag);
            return (T) (Boolean) flag;
        } else if (i == 40011) {
            LogUtil.logThreadContent("onDestroy");
            destroyBanner();
        } else if (i == 40013) {
            int ecpm = valueSet.intValue(40013);
            LogUtil.logThreadContent("sendWinNotification  ecpm  = " + ecpm);
            sendWinNotification(ecpm);
        } else if (i == 40014) {
            // The loss map is read under key 50010, not under the request code.
            Map<String, Object> exitInfo = valueSet.objectValue(50010, Map.class);
            LogUtil.logThreadContent("sendLossNotification  map  = " + exitInfo);
            sendLossNotification(exitInfo);
        } else if (i == 40009) {
            // Replaces any earlier callback, so later reportEvent calls go to this one.
            callback = valueSet.objectValue(50009, Bridge.class);
        } else if (i == 40015) {
            Map<String, Object> map = getExtraInfo();
            LogUtil.logThreadContent("getExtraInfo  map  = " + map);
            return (T) map;
        } else if (i == 40003) {
            // -1 is what a caller gets when there is no view.
            int ecpm = -1;
            if (bannerView != null) {
                ecpm = bannerView.getECPM();
            }
            LogUtil.logThreadContent("getECPM ecpm = " + ecpm);
            return (T) (Integer) ecpm;
        } else if (i == 40004) {
            // An empty string is what a caller gets when there is no view.
            String ecpmLevel = "";
            if (bannerView != null) {
                ecpmLevel = bannerView.getECPMLevel();
            }
            LogUtil.logThreadContent("getECPMLevel level = " + ecpmLevel);
            return (T) ecpmLevel;
        }
        // Unknown codes end here, as do 40011, 40013, 40014 and 40009, which act but return no
        // result.
        return null;
    }

    @Override
    public ValueSet values() {
        // The bridge exposes no value set of its own.
        return null;
    }

}
