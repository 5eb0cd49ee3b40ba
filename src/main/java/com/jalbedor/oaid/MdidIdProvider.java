package com.jalbedor.oaid;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Device ids through the MSA SDK: the OAID cached from an earlier read, or, on a device that
 * supports it, the one the SDK hands out.
 */
public class MdidIdProvider implements DeviceIdProvider {
    /**
     * Static and shared by all instances; null until the SDK hands out an OAID in this process.
     */
    private static String oaid;

    /** The OAID cached from an earlier read. */
    @Override
    public String getMacAddress() {
        return SPStaticUtils.getString("sm_oaid");
    }

    @Override
    public String getIMEI() {
        return oaid;
    }

    @Override
    public boolean isSupported() {
        // Only an OAID read in this process counts; the value cached in prefs alone does not.
        return !TextUtils.isEmpty(oaid);
    }

    @Override
    public void loadIds(Runnable onSuccess, Runnable onFailure) {
        new MdidListener(supplier -> {
            oaid = supplier.getOAID();
            if (!TextUtils.isEmpty(oaid)) {
                // Only a non-empty OAID is stored, so an empty answer keeps the earlier cached
                // one.
                SPStaticUtils.put("sm_oaid", oaid);
            }
        }).initOaid(Utils.getApp());
        (isSupported() ? onSuccess : onFailure).run();
    }
}
