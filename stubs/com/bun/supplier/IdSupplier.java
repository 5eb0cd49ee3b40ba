// Stand-in for the MSA OAID SDK (a device service, not rebuilt): the ids a supported device hands out.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
