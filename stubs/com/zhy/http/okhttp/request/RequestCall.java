// Stand-in for com.zhy okhttputils' RequestCall (not served here): runs the request on OkHttp 3's own
// threads and hands the body text, or the failure, to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import app.http.Callback;
import app.http.Response;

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
        new CallView().enqueue(new Callback() {
            @Override
            public void onFailure(app.http.Call c, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(c, e, 0));
            }

            @Override
            public void onResponse(app.http.Call c, Response response) {
                if (response.code >= 200 && response.code < 300) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(response.body, 0));
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError(c, new IOException("HTTP " + response.code), 0));
                }
            }
        });
    }

    /** The call as the app's own app.http.Call, which the callbacks are handed. */
    private class CallView implements app.http.Call {
        @Override
        public app.http.Request request() {
            return new app.http.Request(call.request().url().toString());
        }

        @Override
        public Response execute() throws IOException {
            try (okhttp3.Response r = RequestCall.this.execute()) {
                return new Response(r.code(), r.body() == null ? "" : r.body().string());
            }
        }

        @Override
        public void enqueue(Callback callback) {
            app.http.Call self = this;
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    callback.onFailure(self, e);
                }

                @Override
                public void onResponse(okhttp3.Call c, okhttp3.Response r) throws IOException {
                    try (okhttp3.Response res = r) {
                        callback.onResponse(self, new Response(res.code(), res.body() == null ? "" : res.body().string()));
                    }
                }
            });
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }
    }
}
