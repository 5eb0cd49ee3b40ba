// Stand-in for the MSA OAID SDK (a device service, not rebuilt): told whether the device supports the ids.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}
