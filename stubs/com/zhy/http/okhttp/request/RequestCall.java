// Stand-in for com.zhy okhttputils' RequestCall (not served here): runs the request on OkHttp 3's own
// threads and hands the body text, or the failure, to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class RequestCall {
    private final okhttp3.Call call;

    public RequestCall(okhttp3.Request request) {
        this.call = OkHttpUtils.client().newCall(request);
    }

    /** Runs the request on this thread. */
    public okhttp3.Response execute() throws IOException {
        return call.execute();
    }

    public void execute(StringCallback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(c, e, 0));
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response r) throws IOException {
                int code;
                String body;
                try (okhttp3.Response res = r) {
                    code = res.code();
                    body = res.body() == null ? "" : res.body().string();
                }
                if (code >= 200 && code < 300) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(body, 0));
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError(c, new IOException("HTTP " + code), 0));
                }
            }
        });
    }
}
