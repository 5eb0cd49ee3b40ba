/*
 * Converts dp to pixels, rounding to the nearest pixel, and keeps the screen width read once when
 * the class loads.
 */
package com.jalbedor.login.ui.helper;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {
    /** The screen width in pixels. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
