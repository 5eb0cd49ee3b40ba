/*
 * Retrofit callback that takes no action on either response or failure, so enqueued reports run
 * fire-and-forget.
 */
package app.privacy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmptyCallback implements Callback {
    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() == null) return;
    }

    @Override
    public void onFailure(Call call, Throwable th) { }
}
