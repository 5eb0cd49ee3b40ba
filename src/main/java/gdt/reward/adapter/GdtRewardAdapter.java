/*
 * Adapts one reward video ad from the SDK's RewardVideoAD to the mediation bridge. load creates
 * and loads the ad, and the listener reports load results to the GdtRewardLoader and forwards
 * playback events through the bridge. call turns numeric keys from the mediation side into show,
 * readiness, bidding, request-id and destroy handling. asyncMode is fixed at construction and
 * decides whether loading, showing, readiness and request-id lookups go through ThreadHelper or
 * run inline. The rewardVideoAD field is the shared state: loadAd sets it, the other paths read
 * it, and onDestroy nulls it, after which show, bid notices and readiness checks find no ad.
 */
package gdt.reward.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.JProtect;
import com.bytedance.msdk.adapter.gdt.GdtRewardLoader;
import com.bytedance.sdk.openadsdk.mediation.MediationApiLog;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationBaseAdBridge;
import com.bytedance.sdk.openadsdk.mediation.bridge.MediationValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationAdSlotValueSet;
import com.bytedance.sdk.openadsdk.mediation.bridge.valueset.MediationValueUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GdtRewardAdapter extends MediationBaseAdBridge {
  /**
   * Receives the SDK's callbacks for the ad built in loadAd; load outcomes go to the loader, while
   * playback events become bridge calls and are dropped if the bridge is null.
   */
  RewardVideoADListener listener = new RewardVideoADListener() {
    @Override
    public void onADExpose() {
    }

    @Override
    @JProtect
    public void onADLoad() {

      // A load callback still counts as a failure when no ad object is held, for example if
      // onDestroy ran before the callback arrived.
      if (rewardVideoAD != null) {
        if (loader.isClientBidding()) {
          // The SDK's -1 price is replaced, so an eCPM of 150 is set as 150 while -1 is set as
          // 0.0.
          setCpm(rewardVideoAD.getECPM() != -1 ? rewardVideoAD.getECPM() : 0.0);
        } else if (loader.isMultiBidding()) {
          // Multi-bidding passes the SDK's price level tag instead of a numeric price; server
          // bidding sets neither here and applies its price in showAd.
          setLevelTag(rewardVideoAD.getECPMLevel());
        } else if (loader.isServerBidding()) {
        }

        //加载成功
        loader.notifyAdSuccess(GdtRewardAdapter.this, bridge);
      } else {
        //加载失败
        loader.notifyAdFailed(80001, "load成功但广告为空");
      }
    }

    @Override
    @JProtect
    public void onVideoCached() {
      // Cache completion goes through the loader with -1 and an empty message alongside the
      // bridge.
      loader.notifyAdCache(bridge, -1, "");
    }

    @Override
    @JProtect
    public void onReward(Map<String, Object> map) {
      if (bridge != null) {
        // Packs a reward flag, the slot's configured reward amount and name, and the SDK's own
        // reward map into one value set for the bridge.
        ValueSet set = MediationValueSetBuilder.create()
                .add(8017, true)
                .add(8018, slotValueSet.getRewardAmount())
                .add(8019, slotValueSet.getRewardName())
                .add(8020, map)
                .build();
        bridge.call(8231, set, Void.class);
      }
    }

    @Override
    @JProtect
    public void onVideoComplete() {
      if (bridge != null) {
        bridge.call(8118, null, Void.class);
      }
    }

    @Override
    @JProtect
    public void onADShow() {
      if (bridge != null) {
        bridge.call(8230, null, Void.class);
      }
    }

    @Override
    @JProtect
    public void onADClick() {
      if (bridge != null) {
        bridge.call(8115, null, Void.class);
      }

    }

    @Override
    @JProtect
    public void onADClose() {
      if (bridge != null) {
        bridge.call(8116, null, Void.class);
      }
    }

    @Override
    @JProtect
    public void onError(AdError adError) {
      // A null error still fails the load, with a fixed code and message, so the loader always
      // receives an outcome.
      if (adError != null) {
        loader.notifyAdFailed(adError.getErrorCode(), adError.getErrorMsg());
      } else {
        loader.notifyAdFailed(80001, "error is null");
      }
    }
  };
  /**
   * Null before loadAd and after onDestroy; hasDestroyed treats null as destroyed.
   */
  private RewardVideoAD rewardVideoAD;
  private final GdtRewardLoader loader;
  private final MediationAdSlotValueSet slotValueSet;
  private final Bridge bridge;
  /**
   * Set once in the constructor; it chooses between ThreadHelper hops and direct calls for load,
   * show, readiness, request id and bid notices.
   */
  private boolean asyncMode;

  public GdtRewardAdapter(MediationAdSlotValueSet valueSet, Bridge bridge, GdtRewardLoader loader) {
    super(valueSet, bridge);
    this.slotValueSet = valueSet;
    this.bridge = bridge;
    this.loader = loader;
    this.asyncMode = BridgeConverter.isAsyncEnabled(loader, valueSet);
  }


  private MediationConstant.AdIsReadyStatus queryReadyStatus() {
    // The check runs on ThreadHelper's single worker, so it waits behind any queued load, and a
    // load that takes longer than 500 ms makes this wait time out.
    Future<MediationConstant.AdIsReadyStatus> future = ThreadHelper.submitTask(new Callable<MediationConstant.AdIsReadyStatus>() {
      @Override
      public MediationConstant.AdIsReadyStatus call() {
        return checkReadyStatus();
      }
    });

    try {
      // A timeout, interruption or task exception lands in the catch and, like a null status,
      // yields AD_IS_NOT_READY.
      MediationConstant.AdIsReadyStatus status = future.get(500, TimeUnit.MILLISECONDS);
      if (status != null)
        return status;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
  }


  private MediationConstant.AdIsReadyStatus checkReadyStatus() {
    // Ready requires both a loaded ad object and the SDK reporting that the ad is still valid.
    if (rewardVideoAD != null && rewardVideoAD.isValid()) {
      return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
  }

  private void postShow(final Activity activity) {
    // Posts to the main looper, so the show runs later on the main thread even when called from
    // it.
    ThreadHelper.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        showAd(activity);
      }
    });
  }

  private void loadAsync(final Context context) {
    ThreadHelper.executeBackground(new Runnable() {
      @Override
      public void run() {
        // Runs on the shared background thread, and the sampling write happens only after loadAd
        // has started the request.
        loadAd(context.getApplicationContext());
        ThreadHelper.saveGdtSample(GdtRewardSample.class.getName(), context);
      }
    });
  }

  private void showAd(Activity activity) {
    if (rewardVideoAD != null) {
      // Server bidding gives the ad its own eCPM as the bid price just before showing; with no ad
      // held, nothing happens.
      if (loader.isServerBidding()) {
        rewardVideoAD.setBidECPM(rewardVideoAD.getECPM());
      }
      rewardVideoAD.showAD(activity);
    }
  }

  @JProtect
  private void loadAd(Context context) {
    // The ad plays with sound unless the slot is muted.
    boolean soundAble = !slotValueSet.isMuted();
    // A non-empty adm string from the loader selects the constructor that takes it; otherwise the
    // ad is built from the ad unit id alone.
    if (!TextUtils.isEmpty(loader.getAdm())) {
      rewardVideoAD = new RewardVideoAD(context, loader.getAdnId(), listener, soundAble, loader.getAdm());
    } else {
      rewardVideoAD = new RewardVideoAD(context, loader.getAdnId(), listener, soundAble);
    }
    ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
    String userId = slotValueSet.getUserId();
    if (userId != null) {
      builder.setUserId(userId);
    }
    Map<String, Object> mapExtra = slotValueSet.getExtraObject();
    String customData = null;
    if (mapExtra != null) {
      // Only a non-null "gdt" extra becomes custom data, in stringified form, so an Integer 42
      // becomes "42".
      if (mapExtra.get("gdt") != null) {
        customData = String.valueOf(mapExtra.get("gdt"));
        builder.setCustomData(customData);
      }
    }
    // Verification options are attached only when there is a user id or non-empty custom data, so
    // a request with neither carries none.
    if (userId != null || !TextUtils.isEmpty(customData)) {
      rewardVideoAD.setServerSideVerificationOptions(builder.build());
    }
    // Results arrive later through listener rather than as a return value.
    rewardVideoAD.loadAD();
  }

  @JProtect
  public void show(Activity activity) {
    if (asyncMode) {
      postShow(activity);
    } else {
      showAd(activity);
    }
  }

  public void load(Context context) {
    boolean asyncLoad = asyncMode;
    // In both modes the ad receives the application context rather than the caller's context.
    Context app = context.getApplicationContext();
    if (asyncLoad) {
      loadAsync(app);
    } else {
      loadAd(app);
    }
  }

  public void notifyBidWin(Map<String, Object> extra) {
    // Win notices are sent only for client bidding and only while an ad is held.
    if (!loader.isClientBidding()) {
      return;
    }
    if (rewardVideoAD == null) {
      return;
    }
    try {
      if (asyncMode) {
        // The ad is taken now, so a destroy before the task runs does not clear it.
        final RewardVideoAD ad = rewardVideoAD;
        ThreadHelper.executeBackground(new Runnable() {
          @Override
          public void run() {
            // The cpm is cast to int for the SDK, so a fractional value such as 12.7 would be sent
            // as 12.
            ad.sendWinNotification((int) getCpm());
          }
        });
      } else {
        rewardVideoAD.sendWinNotification((int) getCpm());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void notifyBidLoss(Map<String, Object> extra) {
    if (!loader.isClientBidding()) {
      return;
    }
    if (rewardVideoAD == null) {
      return;
    }
    if (extra == null) {
      return;
    }
    try {
      // Only a BiddingLossReason under this key triggers a notice; any other value, or no value,
      // sends nothing.
      Object object = extra.get("bidding_lose_reason");
      if (object instanceof MediationConstant.BiddingLossReason) {
        final int reason = BridgeConverter.toLossReason((MediationConstant.BiddingLossReason) object);
        if (asyncMode) {
          final RewardVideoAD ad = rewardVideoAD;
          ThreadHelper.executeBackground(new Runnable() {
            @Override
            public void run() {
              // Loss notices carry price 0 and null as the third argument, with the reason mapped
              // by BridgeConverter.
              ad.sendLossNotification(0, reason, null);
            }
          });
        } else {
          rewardVideoAD.sendLossNotification(0, reason, null);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public <T> T call(int key, ValueSet valueSet, Class<T> type) {

    // Each key either returns a result directly or acts and then breaks to the default return,
    // which unlisted keys reach directly.
    switch (key) {
      case 8120:
        return (T) Boolean.valueOf(hasDestroyed());
      case 8113:
        // Show needs an Activity under key 20033; without one, nothing is shown.
        Activity displayActivity = valueSet.objectValue(20033, Activity.class);
        if (displayActivity != null) {
          show(displayActivity);
        }
        break;
      case 8109:
        onDestroy();
        break;
      case 8121:
        return (T) isReadyStatus();
      case 8211:
        return (T) Boolean.valueOf(isSupported());
      case 8142:
        MediationApiLog.i("GdtReward", "GdtSplashLoader bidWinNotify");
        // A bid notice is forwarded only when the value set carries a map under key 8006.
        Map<String, Object> mapWin = valueSet.objectValue(8006, Map.class);
        if (mapWin != null) {
          notifyBidWin(mapWin);
        }
        break;
      case 8144:
        MediationApiLog.i("GdtReward", "GdtSplashLoader bidLoseNotify");
        Map<String, Object> mapLoss = valueSet.objectValue(8006, Map.class);
        if (mapLoss != null) {
          notifyBidLoss(mapLoss);
        }
        break;
      case 8147:
        return (T) getRequestId();
    }

    // Returns MediationValueUtil's default for the requested type for every key that does not
    // return above.
    return MediationValueUtil.checkClassType(type);
  }

  private boolean isSupported() {
    return true;
  }

  private String getRequestId() {
    if (asyncMode) {
      return getRequestIdAsync();
    } else {
      return getRequestIdDirect();
    }
  }

  private String getRequestIdDirect() {
    try {
      if (rewardVideoAD != null) {
        // Any failure while reading the extra info, such as a null map, is swallowed and yields
        // null.
        Object value = rewardVideoAD.getExtraInfo().get("request_id");
        if (value != null) {
          return value.toString();
        }
      }
    } catch (Throwable th) {
    }
    return null;
  }

  private String getRequestIdAsync() {
    // Uses the same single-worker hop as queryReadyStatus with a 500 ms bound; a timeout returns
    // null.
    Future<String> future = ThreadHelper.submitTask(new Callable<String>() {
      @Override
      public String call() {
        return getRequestIdDirect();
      }
    });
    try {
      return future.get(500, TimeUnit.MILLISECONDS);
    } catch (Throwable th) {
      th.printStackTrace();
    }
    return null;
  }

  @Override
  public boolean hasDestroyed() {
    return rewardVideoAD == null;
  }

  @Override
  public MediationConstant.AdIsReadyStatus isReadyStatus() {
    if (asyncMode) {
      return queryReadyStatus();
    } else {
      return checkReadyStatus();
    }
  }

  @Override
  public void onDestroy() {
    // Dropping the reference makes hasDestroyed true and turns later show, readiness and bid calls
    // into no-ops.
    if (rewardVideoAD != null) {
      rewardVideoAD = null;
    }
  }

  @Override
  public ValueSet values() {
    return null;
  }
}
