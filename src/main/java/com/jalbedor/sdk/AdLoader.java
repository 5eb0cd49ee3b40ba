package com.jalbedor.sdk;

/**
 * The SDK's ad requests.
 */
public class AdLoader {

    /** Gets the encrypted request parameters of an ad request. */
    public interface AdRequestCallback {
        void onResult(String requestParams);
    }
}
