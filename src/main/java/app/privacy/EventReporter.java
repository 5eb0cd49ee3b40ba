/*
 * Turns colon-separated event strings into analytics events and HTTP reports, but only after
 * privacy consent is stored. report parses the string into an event name and a parameter map and
 * sends them through MobclickAgent. It then builds a Retrofit client on the fixed base URL and
 * enqueues ReportApi.reportAppHttp, whose result EmptyCallback ignores.
 */
package app.privacy;

import app.network.api.ReportApi;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.jalbedor.lib.ads.ServerUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EventReporter {
    /**
     * Computed once when the class loads; if consent is not yet stored at that point, it holds a
     * random UUID from getAndroidID for the life of the process.
     */
    public static String androidId = DeviceIdentity.getAndroidID();
    public static final String baseUrl = ServerUrls.linkHost + "te/tk/";

    public static void report(String content) {
        // Uses the same literal key as DeviceIdentity.privacyKey; before consent, or for null or
        // empty content, nothing is sent or logged.
        if (!SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false)) return;
        if (TextUtils.isEmpty(content)) return;
        // "name:key=value:..." -> event name plus parameters; entries without "=" are stored as p<index>
        String[] params = content.split(":");
        HashMap<String,String> kv = new HashMap<>();
        // Example: "PAY:amount=6:vip" gives kv {amount=6, p2=vip}. An entry such as "a=b=c" or
        // "a=" also gets stored as p<index>, because split does not return exactly two parts.
        for (int i=1; i< params.length; ++i) {
            String param = params[i];
            String[] k = param.split("=");
            if (k.length == 2)
                kv.put(k[0], k[1]);
            else
                kv.put(String.format("p%d", i), params[i]);
        }
        // Without parameters jsonStr is just the name; with them it becomes, for example,
        // PAY={"amount":"6","p2":"vip"}, with key order following the HashMap.
        String jsonStr = params[0];
        if (kv.isEmpty())
            MobclickAgent.onEvent(Utils.getApp(), params[0]);
        else {
            MobclickAgent.onEvent(Utils.getApp(), params[0], kv);
            jsonStr += "=" + GsonUtils.toJson(kv);
        }
        try {
            // A new Retrofit client is built on every call. The literal test is sent for deviceId,
            // brand and model, and the URL-encoded jsonStr is sent as clickName.
            Retrofit retrofitObj = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
            ReportApi api = retrofitObj.create(ReportApi.class);
             api.reportAppHttp("test", EncodeUtils.urlEncode(AppUtils.getAppVersionName()),
                    EncodeUtils.urlEncode(AppUtils.getAppPackageName()),
                    EncodeUtils.urlEncode("test"),
                    EncodeUtils.urlEncode("test"),
                     EncodeUtils.urlEncode(jsonStr)).enqueue(new EmptyCallback());
        } catch (Exception e) { e.printStackTrace(); }
        Log.d("report", jsonStr);
    }

    /**
     * Takes the same input as report but has an empty body, so calls to it send nothing.
     */
    public static void reportStub(String content) {
    }
}
