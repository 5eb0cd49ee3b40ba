/*
 * Base URLs of the backend services, plus endpoint URLs built from them; other classes, such as
 * FreeEncryChecker, read these fields directly.
 */
package com.jalbedor.lib.ads;

public class ServerUrls {
    public static String appInHost = "https://appin.vendor.example/";
    public static String csHost = "https://cs.vendor.example/";
    public static String appHost = "https://app.vendor.example/";
    public static String statHost = "https://s.vendor.example/";

    public static String payHost = "https://pay.vendor.example";

    public static String linkHost = "https://l.link.example/";
    public static String searchUrl = "https://h5.search.example/rai/pa?q=";
    /** Where the own ad SDK uploads its API calls. */
    public static String sdkDataUploadUrl = "http://203.0.113.5/emp-ws/Enabler/sdk_data_upld";

    /**
     * Built once, from the host values at class initialization, so reassigning a host field later
     * does not change these URLs.
     */
    public static String orderConfigUrl = appInHost + "api/wifiTask/getOrderAppSwtichConfig";
    public static String trackerUrl = appHost + "sdk/tracker";
    public static String idMapUrl = statHost + "ad/idmap";
    public static String teTaskUrl = linkHost + "te/tk/";
}
