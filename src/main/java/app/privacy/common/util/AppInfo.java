/*
 * Reads the app's display name from its label through the package manager.
 */
package app.privacy.common.util;

import android.content.Context;

public class AppInfo {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
