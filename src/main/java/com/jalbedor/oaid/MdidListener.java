/*
 * Bridges the MIIT identifier SDK to this library. initOaid starts the SDK with this object as its
 * listener, records a failure for a fixed set of return codes, and then fires the pending
 * OaidManager callback. When the SDK reports a non-null supplier, OnSupport passes it to the
 * SupplierCallback given at construction.
 */
package com.jalbedor.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bun.supplier.SupplierListener;

class MdidListener implements IIdentifierListener, SupplierListener {

    private SupplierCallback listener;

    public MdidListener(SupplierCallback listener) {
        this.listener = listener;
    }

    private int initSdk(Context ctx) {
        return MdidSdkHelper.InitSdk(ctx,true,this);
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
        // A null supplier is dropped here, so the SupplierCallback is never handed null.
        if (idSupplier == null) {
            return;
        }
        if (null != listener) {
            listener.onSupplierReady(idSupplier);
        }
    }

    public void initOaid(Context context) {
       int code = initSdk(context);
        // 初始化失败的错误码
        if (code == 1008612) {
            OaidManager.setIsSupportOaid(false);
            OaidManager.setErrorCode(code);
        } else if (code == 1008613) {
            OaidManager.setIsSupportOaid(false);
            OaidManager.setErrorCode(code);
        } else if (code == 1008611) {
            OaidManager.setIsSupportOaid(false);
            OaidManager.setErrorCode(code);
        } else if (code == 1008614) {
            OaidManager.setIsSupportOaid(false);
            OaidManager.setErrorCode(code);
        } else if (code == 1008615) {
            OaidManager.setIsSupportOaid(false);
            OaidManager.setErrorCode(code);
        }
        // Runs for every return code, listed or not; runCallBack clears the stored runnable, so a
        // later runCallBack finds nothing to run.
        OaidManager.runCallBack(); // 执行回调
    }

    public interface SupplierCallback {
        void onSupplierReady(IdSupplier supplier);
    }

}
