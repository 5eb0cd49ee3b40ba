// Stand-in for the XUI library (not served here): theme set-up has nothing to do on Android's own views.
package com.xuexiang.xui;

import android.app.Activity;

public class XUI {
    public static void initTheme(Activity activity) {
    }
}
