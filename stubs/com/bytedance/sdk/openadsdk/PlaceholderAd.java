// Stand-in for the Pangle/GroMore ad SDK (an ad service, not rebuilt): the blank placeholder that an ad shows, and the main-thread handler its callbacks come on.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

final class PlaceholderAd {
    /** Runs the callback on the main thread, after the caller's own code, as the SDK calls back. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    static TextView view(Context context) {
        TextView v = new TextView(context);
        v.setText("AD");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.DKGRAY);
        v.setBackgroundColor(Color.LTGRAY);
        v.setMinHeight(120);
        return v;
    }
}
