package com.jalbedor.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.jalbedor.sdk.download.ConfigPaths;
import com.jalbedor.sdk.util.PrefsUtils;

import java.io.File;

/**
 * Downloads the app a landing page links to, with the system's DownloadManager, into
 * ConfigPaths.externalDir, and remembers the file under the download's id as AdInstaller does.
 */
public class DownloadHelper {

    public static void download(Context context, String url, String locationId, String adpParam, String extra) {
        try {
            String apkPath = ConfigPaths.externalDir + "/" + url.substring(url.lastIndexOf("/") + 1);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(new File(apkPath)));
            request.setMimeType("application/vnd.android.package-archive");
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = downloadManager.enqueue(request);
            PrefsUtils.putString(context, id + "", "path", apkPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
