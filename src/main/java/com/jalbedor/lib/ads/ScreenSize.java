/*
 * Reads the display size in pixels from the application context's resources, so the result does
 * not depend on which activity is passed.
 */
package com.jalbedor.lib.ads;

import android.content.Context;

public class ScreenSize {

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }
}
