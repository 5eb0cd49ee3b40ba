package com.fendalin;

import com.jalbedor.lib.ads.ServerUrls;

import server.BackendServer;

/**
 * Starts the backend stand-in and points every server setting of the app at it. One server serves
 * a whole run: the app reads some addresses once, when their classes load.
 */
public final class AppBackend {
    /**
     * One server serves the whole JVM run; later calls reuse it, so addresses the app read when
     * its classes loaded keep pointing at a live server.
     */
    private static BackendServer server;

    /**
     * Synchronized, so two callers can never start two servers. Every call rewrites all settings,
     * which resets any setting a test changed back to this server.
     */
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
        ServerUrls.sdkDataUploadUrl = url + "emp-ws/Enabler/sdk_data_upld";
        return server;
    }

    /** Signs a phone in on the server as the SMS screen does, and keeps the user as the app does; answers the token. */
    public static String signIn(String phone) throws Exception {
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        // The code request goes first, because the login below reads server.smsCodeSentTo(phone)
        // for this same phone.
        http.newCall(new okhttp3.Request.Builder().url(server.url() + "api/User/SendVerifyCode")
                .post(new okhttp3.FormBody.Builder().add("Mobile", phone).build()).build()).execute().close();
        String body = http.newCall(new okhttp3.Request.Builder().url(server.url() + "api/User/PhoneLogin")
                .post(new okhttp3.FormBody.Builder().add("Mobile", phone).add("Vcode", server.smsCodeSentTo(phone)).build()).build())
                .execute().body().string();
        String token = new com.google.gson.Gson().fromJson(body, com.jalbedor.login.ui.bean.PhoneUserBean.class).getDetail().getToken();
        String info = http.newCall(new okhttp3.Request.Builder().url(server.url() + "api/User/GetUserInfo")
                .post(new okhttp3.FormBody.Builder().add("Token", token).build()).build()).execute().body().string();
        Object userId = ((java.util.Map<?, ?>) new com.google.gson.Gson().fromJson(info, java.util.Map.class).get("Detail")).get("UserId");
        // The user is stored in Robolectric's application, so screens built afterwards see this
        // phone as signed in.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        com.jalbedor.login.ui.helper.UserPrefs.saveUser(app, "", token, "", "", String.valueOf(userId), phone);
        com.jalbedor.login.ui.helper.UserPrefs.setWayWaterLogin(app, true);
        return token;
    }
}
