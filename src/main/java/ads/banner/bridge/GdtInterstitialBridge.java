/*
 * Wraps a GDT unified interstitial ad behind the Bridge interface. call dispatches on an integer
 * type to show the ad, store a listener bridge, query validity, destruction state, extra info or
 * pattern type, destroy the ad, or report a bidding win or loss. Type 40009 stores the listener,
 * and the public notify methods use it to forward ad events back with their own codes, so events
 * sent before it is set are dropped. After destroy the ad field is null, so later queries return
 * false, null or 0 and later reports do nothing.
 */
package ads.banner.bridge;

import android.app.Activity;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.Map;

import gdt.reward.adapter.BridgeConverter;

/*
    实现 com.bykv.vk.openvk.api.proto.Bridge 接口，持有广点通（GDT）的 UnifiedInterstitialAD 实例，
    并把收到的调用转发给该实例。
 */
public class GdtInterstitialBridge implements Bridge {
    /**
     * Set by the constructor and cleared only by destroyAd; a null value also serves as the
     * destroyed flag that type 40012 returns.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Listener registered through type 40009; it stays null until then, and each notify method
     * skips forwarding while it is null.
     */
    private Bridge callback;


    public GdtInterstitialBridge(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Returns null both when the ad is gone and when the SDK has no info, so callers of type 40015
     * cannot tell these cases apart.
     */
    private Map<String, Object> getExtraInfo() {
        if (interstitialAd == null) {
            return null;
        }
        return interstitialAd.getExtraInfo();
    }


    private void reportWin(int ecpm) {
        if (interstitialAd != null) interstitialAd.sendWinNotification(ecpm);
    }

    /**
     * Only a BiddingLossReason found under bidding_lose_reason is reported, converted to the SDK's
     * reason code and sent with a price of 0; any other value or a missing key sends nothing.
     */
    private void reportLoss(Map<String, Object> cpmMap) {
        if (cpmMap == null || interstitialAd == null) {
            return;
        }
        Object lossReason = cpmMap.get("bidding_lose_reason");
        if (lossReason instanceof MediationConstant.BiddingLossReason) {
            int reason = BridgeConverter.convertLossReason((MediationConstant.BiddingLossReason) lossReason);
            interstitialAd.sendLossNotification(0, reason, null);
        }
    }

    public void notifyExposure() {
        if (callback != null) {
            callback.call(60009, null, Void.class);
        }
    }

    public void notifyShow() {
        if (callback != null) {
            callback.call(60004, null, Void.class);
        }
    }

    public void notifyClose() {
        if (callback != null) {
            callback.call(60011, null, Void.class);
        }
    }

    public void notifyClick() {
        if (callback != null) {
            callback.call(60006, null, Void.class);
        }
    }


    public void notifyVideoComplete() {
        if (callback != null) {
            callback.call(60012, null, Void.class);
        }
    }

    /**
     * Nulling the field after destroy makes a repeated destroy a no-op.
     */
    private void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public <T> T call(int type, ValueSet paramValueSet, Class<T> paramClass) {
        if (type == 40008) { //显示
            Activity activity = paramValueSet.objectValue(50008, Activity.class);

            if (interstitialAd != null && activity != null) {
                LogUtil.logThreadContent("showAD  activity  = " + activity);
                interstitialAd.show(activity);
            }
        } else if (type == 40009) { //EventListener
            callback = paramValueSet.objectValue(50009, Bridge.class);
        } else if (type == 40010) {
            // Boxed so it can be returned through the generic T; a destroyed ad reports false
            // instead of throwing.
            Boolean flag = interstitialAd != null ? interstitialAd.isValid() : false;
            LogUtil.logThreadContent("isValid  flag  = " + flag);
            return (T) flag;
        } else if (type == 40011) {
            LogUtil.logThreadContent("onDestroy");

            destroyAd();
        } else if (type == 40012) {
            Boolean flag = interstitialAd == null;
            LogUtil.logThreadContent("hasDestroy  flag  = " + flag);
            return (T) flag;
        } else if (type == 40013) { //win
            int winnerECPM = paramValueSet.intValue(40013);
            LogUtil.logThreadContent("sendWinNotification  ecpm  = " + winnerECPM);
            reportWin(winnerECPM);
        } else if (type == 40014) { //loss
            Map<String, Object> map = paramValueSet.objectValue(50010, Map.class);
            LogUtil.logThreadContent("sendLossNotification  map  = " + map);

            reportLoss(map);
        } else if (type == 40015) {
            Map<String, Object> map = getExtraInfo();
            LogUtil.logThreadContent("getExtraInfo  map  = " + map);
            return (T) map;
        } else if (type == 40021) {
            // Stays 0 when the ad has been destroyed.
            int adPatternType = 0;
            if (interstitialAd != null) {
                adPatternType = interstitialAd.getAdPatternType();
            }
            LogUtil.logThreadContent("getAdPatternType adPatternType = " + adPatternType);
            return (T) Integer.valueOf(adPatternType);

        }
        return null;
    }





    /**
     * This bridge exposes no values of its own.
     */
    @Override
    public ValueSet values() {
        return null;
    }

}
