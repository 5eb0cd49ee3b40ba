/*
 * Holds the default background drawable id and two preference key strings for background settings.
 */
package com.fendalin.utils;

import com.jalbedor.batterymanager.R;

public class BackgroundConfig {

    public static int getDefultBg() {
        return  R.drawable.clock_bg_e;
    }
    /**
     * Set once when the class loads, from getDefultBg, so it equals R.drawable.clock_bg_e.
     */
    public static int defaultBackground = getDefultBg();
    public static String selectBackgroundKey = "select_background";
    public static String currentBackgroundKey = "current_background";
}
