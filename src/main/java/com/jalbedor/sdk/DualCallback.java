/*
 * Completion callback with separate success and failure branches and no payload.
 */
package com.jalbedor.sdk;

public interface DualCallback {

    void onSuccess();

    void onFailure();
}
