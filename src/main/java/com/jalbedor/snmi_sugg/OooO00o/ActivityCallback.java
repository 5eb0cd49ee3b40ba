package com.jalbedor.snmi_sugg.OooO00o;

import android.app.Activity;

/**
 * Receives an Activity; what is done with it is left to the implementer.
 */
public interface ActivityCallback {
    void onActivity(Activity activity);
}
