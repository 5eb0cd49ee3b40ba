/*
 * Checks whether any installed activity handles a VIEW intent for a URL, and opens such a URL.
 */
package com.fendalin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens deep links into other apps. */
public class DpUtils {
    public static boolean canOpenDeeplink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void openDeeplink(Context context, String url) {
        // NEW_TASK allows a non-activity context; canOpenDeeplink can be asked first.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
