// Stand-in for com.zhy okhttputils' StringCallback (not served here), in the form its callers override:
// the error comes with OkHttp's call.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
