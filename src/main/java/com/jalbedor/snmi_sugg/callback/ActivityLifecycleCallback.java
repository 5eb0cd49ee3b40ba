package com.jalbedor.snmi_sugg.callback;

import android.app.Activity;

/**
 * Two-step hook that hands the same Activity to each step in turn.
 */
public interface ActivityLifecycleCallback {
    void onFirstStep(Activity activity);
    void onSecondStep(Activity activity);
}
