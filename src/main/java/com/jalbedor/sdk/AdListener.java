/*
 * Receives an ad view's events, from loading and display through clicks and closing to failures.
 */
package com.jalbedor.sdk;

public interface AdListener {

    void onAdLoaded();

    void onAdClicked();

    void onAdShown();

    void onAdClosed();

    void onAdFailed(String errReason);

    void onAdWarning(String warningMessage);
    
}
