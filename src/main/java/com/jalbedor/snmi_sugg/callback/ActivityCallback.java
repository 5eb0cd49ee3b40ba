package com.jalbedor.snmi_sugg.callback;

import android.app.Activity;

/**
 * Receives an Activity; what is done with it is left to the implementer.
 */
public interface ActivityCallback {
    void onActivity(Activity activity);
}
