/*
 * Identifier source that OaidManager creates by class name and queries, sometimes asynchronously.
 */
package com.jalbedor.oaid;

public interface DeviceIdProvider {

    String getMacAddress();

    String getIMEI();

    boolean isSupported();

    void loadIds(Runnable onSuccess, Runnable onFailure);

}
