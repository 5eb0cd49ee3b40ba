/*
 * Single-method callback that signals an event, with no arguments.
 */
package com.jalbedor.sdk;

public interface SimpleCallback {

    void onEvent();
}
