package com.jalbedor.sdk.info;

/**
 * A cached ad: its download-start trackers, joined with "～".
 */
public class AdInfo {
    /**
     * Public and never set in this class, so it reads as null until a caller assigns it.
     */
    public String iconUrl;
}
