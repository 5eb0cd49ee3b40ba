/*
 * Sends a click report with two labels and a type to a remote endpoint, but only once a stored
 * flag shows the privacy dialog was displayed. Each report builds a fresh Retrofit client with a
 * converter that discards response bodies, then enqueues one asynchronous request carrying the
 * device ID, app version, package name and current time. A response only logs the labels; failures
 * are ignored.
 */
package app.privacy;

import app.network.api.ReportApi;

import okhttp3.ResponseBody;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.lib.ads.ServerUrls;
import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PrivacyReporter {
    public static String FIRST_LABEL = "退出";
    public static String SECOND_LABEL = "返回键";
    private MMKV logCache;

    public PrivacyReporter() {
        logCache = MMKV.mmkvWithID("logCache");
    }

    public void report(String firstLabel, String secondLabel, String type) {
        // The default false means a missing key blocks sending, so reports go out only after the
        // flag is stored as true.
        if (SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false) == false) {
            return;
        }
        try {
            // A new client and API proxy are created on every call; nothing is cached between
            // reports.
            ReportApi retrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrls.teTaskUrl)
                    .addConverterFactory(new ConverterFactory())
                    .build()
                    .create(ReportApi.class);
            retrofit.reportClickInfo(DeviceIdentity.getAndroidID(),
                    AppUtils.getAppVersionName(),
                    AppUtils.getAppPackageName(),
                    System.currentTimeMillis() + "",
                    firstLabel,
                    secondLabel,
                    type).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Only the labels are logged; the body has already been turned into an empty
                    // string by the converter.
                    Log.i("acmeReport", firstLabel + "    " + secondLabel);
                }

                @Override
                public void onFailure(Call call, Throwable th) {

                }
            });
        } catch (Exception e) {
            // This catches only exceptions thrown while building the client or enqueuing, not
            // those of the asynchronous request.
            e.printStackTrace();
        }
    }

    /**
     * Ignores the requested type and annotations and hands back a new StringConverter for every
     * response.
     */
    private class ConverterFactory extends Converter.Factory {

        @Nullable
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
            return new StringConverter();
        }

        // The response body is ignored; every response converts to an empty string.
        public class StringConverter implements Converter<ResponseBody, String> {
            @Nullable
            @Override
            public String convert(ResponseBody value) {
                return "";
            }
        }
    }
}
