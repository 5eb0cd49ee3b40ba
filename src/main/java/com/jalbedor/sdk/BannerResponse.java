package com.jalbedor.sdk;

/**
 * A banner ad of the SDK's server.
 */
public class BannerResponse {

    /** Whether a banner has been shown. */
    public static boolean loaded;

    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
}
