// Stand-in for the MSA OAID SDK (a device service, not rebuilt): the older listener type.
package com.bun.supplier;

public interface SupplierListener {
}
