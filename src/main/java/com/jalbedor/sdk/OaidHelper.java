/*
 * Wraps the MSA SDK's identifier listener. getDeviceIds starts the SDK, and OnSupport routes its
 * answer either to the success callback with the OAID or to the error callback. Calling init first
 * makes the SDK use the application context instead of the context passed to getDeviceIds.
 */
package com.jalbedor.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Asks the MSA SDK for the OAID: hands it to the callback, or reports an error when the device has
 * none.
 */
public class OaidHelper implements IIdentifierListener {

    private final OaidCallback callback;
    private OaidErrorCallback errorCallback;
    private Context context;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getDeviceIds(Context context, OaidErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        MdidSdkHelper.InitSdk(this.context != null ? this.context : context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
        // An unsupported device or a null supplier goes to the error callback, and nothing happens
        // when no error callback was given.
        if (isSupported && idSupplier != null) {
            callback.onResult(idSupplier.getOAID());
        } else if (errorCallback != null) {
            errorCallback.onError();
        }
    }

    public interface OaidCallback {
        void onResult(@NonNull String oaid);
    }

    public interface OaidErrorCallback {
        void onError();
    }
}
