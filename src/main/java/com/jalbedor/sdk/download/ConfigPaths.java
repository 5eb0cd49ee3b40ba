package com.jalbedor.sdk.download;

import android.os.Environment;

/**
 * Where the SDK puts the apps that its ads download.
 */
public class ConfigPaths {
    /**
     * Read once when the class loads: the public Downloads folder, shared with other apps.
     */
    public static String externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
}
