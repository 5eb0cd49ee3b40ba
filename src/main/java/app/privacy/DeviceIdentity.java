/*
 * Gates device identifiers behind a stored privacy-consent flag and shows the consent dialog that
 * sets that flag. showPrivacyDialog writes KEY_IS_SHOW_PRIVACYDIALOG when the user agrees. Each
 * identifier getter reads that flag first; once it is true, the getter reads the identifier once
 * and caches it in SPStaticUtils under an sm_ key, so later calls return the stored value. Before
 * consent the getters return an empty string, except getAndroidID, which returns a fresh random
 * UUID. openAgreement separately opens the agreement web page chosen by its title.
 */
package app.privacy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.jalbedor.baselibrary.activity.CommonWebViewActivity;
import com.jalbedor.baselibrary.view.PrivacyPolicyDialog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class DeviceIdentity {
    /**
     * Set to true together with privacyKey when the user agrees; nothing in this class reads it.
     */
    public static String privacyFirstKey = "KEY_IS_SHOW_PRIVACYDIALOGISFRIST";

    /**
     * Picks the page type by substring, checked in order, so a title containing both the
     * user-agreement and membership-agreement text opens the user agreement. Any other title, for
     * example a privacy policy title, falls through to privacyagreement. A null context returns
     * without doing anything.
     */
    public static void openAgreement(Context context, String str) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setClass(context, CommonWebViewActivity.class);// 跳转协议页面
        if (str.contains("用户协议")) {
            Log.i("erictest","privacytest333+"+str);
            intent.putExtra("type", "useryagreement");
        }else if (str.contains("会员协议")){
            intent.putExtra("type", "vipagreement");
        } else {
            Log.i("erictest","privacytest444+"+str);
            intent.putExtra("type", "privacyagreement");
        }
        context.startActivity(intent);
    }

    /**
     * Consent flag read by every getter here and, under the same literal key, by
     * EventReporter.report; it stays false until the user agrees.
     */
    private static String privacyKey = "KEY_IS_SHOW_PRIVACYDIALOG";

    /**
     * Shows the dialog only while consent is unrecorded; otherwise it calls onAgree at once, so
     * callers get onAgree both for a new agreement and for an earlier one.
     */
    public static void showPrivacyDialog(Activity  activity, final PrivacyCallback callback) {
        if (!SPStaticUtils.getBoolean(privacyKey, false)) {
            // report checks this same flag, so while the flag is still false this event returns
            // before anything is sent.
            EventReporter.report("SHOWPRIVACYPOPUP");
            Dialog privacyDialog = new PrivacyPolicyDialog(activity, new PrivacyPolicyDialog.PrivacyPolicyCallback() {
                @Override
                public void onAgree() {
                    Log.d("mrs","=======onRight11111=======");
                    // Both flags are stored before reporting because report returns early until
                    // privacyKey is true; this order lets the agree event through.
                    SPStaticUtils.put(privacyKey, true);
                    SPStaticUtils.put(privacyFirstKey,true);
                    EventReporter.report("PRIVACYPOPUPRAGREE");
                    callback.onAgree();
                }

                @Override
                public void onDisagree() {
                    // Nothing is stored on refusal, so the dialog appears again on the next call.
                    callback.onRefuse();
                    EventReporter.report("PRIVACYPOPUPREFUSE");
                }
            });
            // If show throws, the exception is only printed and neither callback method runs.
            try { privacyDialog.show();
            } catch (Exception e) { e.printStackTrace(); }
        } else {
            callback.onAgree();
        }
    }


    /**
     * After consent the ID is read once and cached under sm_android_id. Before consent each call
     * returns a new random UUID, so two calls give different values and nothing is cached.
     */
    public static String getAndroidID() {
        String sID = "";
        if (SPStaticUtils.getBoolean(privacyKey, false)) {
            if (TextUtils.isEmpty(SPStaticUtils.getString("sm_android_id"))) {
                sID = DeviceUtils.getAndroidID();
                SPStaticUtils.put("sm_android_id", sID);
                Log.i("snmitest", "CommonUtils-getId-getAndroidID:getAndroidID:" + sID);
            } else {
                sID = SPStaticUtils.getString("sm_android_id");
                Log.i("snmitest", "CommonUtils-getId-getAndroidID:local:" + sID);
            }
        } else {
            String strID = java.util.UUID.randomUUID().toString();
            Log.i("snmitest", "CommonUtils-getId-getAndroidI:DUUID:" + strID);
            return strID;
        }
        return sID;
    }


    public static String getIMEI() {
        String imei = "";
        if (SPStaticUtils.getBoolean(privacyKey, false)) {
            try {
                // Needs both consent and READ_PHONE_STATE; without the permission the empty string
                // is returned. Any exception is printed, and imei keeps whatever it held when the
                // exception was thrown.
                TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                        Utils.getApp(), Manifest.permission.READ_PHONE_STATE)
                ) {
                    if (TextUtils.isEmpty(SPStaticUtils.getString("sm_imei"))) {
                        imei = tm.getDeviceId();
                        Log.i("snmitest", "CommonUtils-getId-getIMEI" + imei);
                        SPStaticUtils.put("sm_imei", imei);
                    } else {
                        imei = SPStaticUtils.getString("sm_imei");
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        } else {
            imei = "";
        }
        return imei;
    }

    /**
     * Returns an empty string before consent or without ACCESS_WIFI_STATE; otherwise the first
     * value read is cached under sm_mac_address and reused.
     */
    public static String getMacAddress() {
        String macAddress = "";
        if (SPStaticUtils.getBoolean(privacyKey, false)) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    Utils.getApp(), Manifest.permission.ACCESS_WIFI_STATE)
            ) return macAddress;
            if (TextUtils.isEmpty(SPStaticUtils.getString("sm_mac_address"))) {
                macAddress = DeviceUtils.getMacAddress();
                Log.i("snmitest", "CommonUtils-getId-getMac" + macAddress);
                SPStaticUtils.put("sm_mac_address", macAddress);
            } else {
                macAddress = SPStaticUtils.getString("sm_mac_address");
            }
        }
        return macAddress;
    }

    public static String getOaid() {
        String oaid = "";
        if (SPStaticUtils.getBoolean(privacyKey, false)) {
            // The listener stores the OAID under sm_oaid when it is delivered, so the read below
            // returns whatever is stored at that moment, and later calls find the cached value.
            if (TextUtils.isEmpty(SPStaticUtils.getString("sm_oaid"))) {
                UMConfigure.getOaid(Utils.getApp(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String s) {
                        SPStaticUtils.put("sm_oaid", s);
                    }
                });
                oaid = SPStaticUtils.getString("sm_oaid");
            } else {
                oaid = SPStaticUtils.getString("sm_oaid");
            }
        } else {
            // Before consent this logs any stored OAID but still returns an empty string.
            Log.i("snmitest", "CommonUtils-getId-getOaid" + SPStaticUtils.getString("sm_oaid"));
            oaid = "";
        }
        return oaid;
    }

    /**
     * Uses the same gating as getMacAddress, but checks READ_PHONE_STATE and caches the value
     * under sm_sim_serialnumber.
     */
    public static String getSimSerialNumber() {
        String serialNumber = "";
        if (SPStaticUtils.getBoolean(privacyKey, false)) {
            TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    Utils.getApp(), Manifest.permission.READ_PHONE_STATE)
            ) return serialNumber;
            if (TextUtils.isEmpty(SPStaticUtils.getString("sm_sim_serialnumber"))) {
                serialNumber = tm.getSimSerialNumber();
                Log.i("snmitest", "CommonUtils-getId-getSimSerialNumber" + serialNumber);
                SPStaticUtils.put("sm_sim_serialnumber", serialNumber);
            } else {
                serialNumber = SPStaticUtils.getString("sm_sim_serialnumber");
            }
        }
        return serialNumber;
    }
    /**
     * Result of showPrivacyDialog: onAgree for agreement now or earlier, onRefuse when the dialog
     * is declined.
     */
    public interface PrivacyCallback {
        void onAgree();

        void onRefuse();
    }
}
