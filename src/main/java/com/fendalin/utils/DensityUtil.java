package com.fendalin.utils;

import android.view.View;
import android.view.ViewGroup;

public class DensityUtil {
    /** Takes the view out of the layout it is in, if any. */
    public static void removeFromParent(View view) {
        // A null view, or one not held by a ViewGroup, is left as is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
