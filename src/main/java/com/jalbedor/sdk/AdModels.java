package com.jalbedor.sdk;

/**
 * The ad data the SDK passes around.
 */
public class AdModels {

    /** One ad of a channel, as AdJsonParser reads it; its fields match the extras of PopADActivity. */
    public static class ChannelInfo {
        /**
         * Field names match PopADActivity's extras, so renaming a field means renaming that extra
         * too.
         */
        public String action, page, pvid, isGdt, src, link, dplink, displayReport, clickReport, deeplink,
                downloadStart, downloadComplete, installStart, installComplete;
        public int width, height;
        public long expired;
    }
}
