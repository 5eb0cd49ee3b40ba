/*
 * Reads action strings as URIs: one method checks for the case-sensitive scheme "bxptk", the other
 * returns the "id" query parameter, or null when it is absent.
 */
package com.jalbedor.sdk.util;

import android.net.Uri;

public class UriUtils {

    public static boolean isBxptkUri(String action) {
        Uri uri = Uri.parse(action);
        String schemeByStr = uri.getScheme();
        if ("bxptk".equals(schemeByStr))
            return true;
        else {
            return false;
        }
    }

    public static String getIdParam(String action) {
        Uri uri = Uri.parse(action);
        // Opaque URIs such as "a:b" have no query, and getQueryParameter throws
        // UnsupportedOperationException for them.
        return uri.getQueryParameter("id");
    }


}
