package com.fendalin;

import com.jalbedor.lib.ads.ServerUrls;

import server.BackendServer;

/**
 * Starts the backend stand-in and points every server setting of the app at it. One server serves
 * a whole run: the app reads some addresses once, when their classes load.
 */
public final class AppBackend {
    private static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = new BackendServer().start();
        }
        String url = server.url();
        ServerUrls.appInHost = url;
        ServerUrls.csHost = url;
        ServerUrls.appHost = url;
        ServerUrls.statHost = url;
        ServerUrls.payHost = url.substring(0, url.length() - 1);
        ServerUrls.linkHost = url;
        ServerUrls.searchUrl = url + "rai/pa?q=";
        ServerUrls.orderConfigUrl = url + "api/wifiTask/getOrderAppSwtichConfig";
        ServerUrls.trackerUrl = url + "sdk/tracker";
        ServerUrls.idMapUrl = url + "ad/idmap";
        ServerUrls.teTaskUrl = url + "te/tk/";
        return server;
    }
}
