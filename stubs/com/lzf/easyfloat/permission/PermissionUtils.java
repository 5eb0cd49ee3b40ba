// Stand-in for com.lzf easyfloat's PermissionUtils (not served here): asks Android's overlay permission check.
package com.lzf.easyfloat.permission;

import android.content.Context;
import android.provider.Settings;

public class PermissionUtils {
    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
