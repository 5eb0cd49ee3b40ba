/*
 * Downloads APKs for ad clicks and hands finished files to the system package installer.
 * dispatchAction picks the route: type 0 opens the URL in whatever activity handles it, and type 2
 * runs download on a new thread. download queues the file with DownloadManager into
 * ConfigPaths.externalDir. It stores the target path and a numeric ad kind in shared preferences
 * keyed by the returned download id, then pings the cached ad's icon URLs. installApk takes a
 * downloaded file path, makes the file world-readable, starts the installer and unregisters the
 * receiver it is given.
 */
package com.jalbedor.sdk.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.jalbedor.sdk.AdCacheHelper;
import com.jalbedor.sdk.AdJsonParser.DisplayMode;
import com.jalbedor.sdk.BannerResponse;
import com.jalbedor.sdk.DebugLog;
import com.jalbedor.sdk.ExpandConfig;
import com.jalbedor.sdk.NetReporter;
import com.jalbedor.sdk.download.ConfigPaths;
import com.jalbedor.sdk.info.AdInfo;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class AdInstaller {

    private Context context;

    public AdInstaller(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when the file is absent. Every exception is only logged, so the caller gets no
     * failure signal. The receiver is unregistered only after startActivity returns, so a missing
     * file or a failed launch leaves it registered.
     */
    public static void installApk(Context context, String path, BroadcastReceiver mDownLoadReceiver) {
        try {
            File file = new File(path);
            if (file.exists()) {
                setPermission(path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUri;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // setFlags replaces any existing flags, so it has to come before addFlags for
                    // the read grant; in the reverse order the grant would be wiped.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    contentUri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".fileprovider", file);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    contentUri = Uri.fromFile(file);
                }

                intent.setDataAndType(contentUri,
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
                if (mDownLoadReceiver != null)
                    context.unregisterReceiver(mDownLoadReceiver);
            }
        } catch (Exception e) {
            DebugLog.debugTagged("SDK", "安装错误------>" + e.getMessage());
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(9)
    public void download(final Context context, final String path, final String type, String pvid) {
        try {
            String id = System.currentTimeMillis() + "";
            String name = path.substring(path.lastIndexOf("/") + 1,
                    path.length());
            String apkPath = ConfigPaths.externalDir + "/" + name;

            File file = new File(apkPath);

            DownloadManager downloadManager;
            downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(path);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationUri(Uri.fromFile(file));
            request.setMimeType("application/vnd.android.package-archive");
            // The id from enqueue keys both preference records below, so the finished download can
            // be mapped back to its file and ad kind.
            long downloadId = downloadManager.enqueue(request);

            // The preferences file is named by the download id as text, with the local path under
            // the key "path".
            PrefsUtils.putString(context, downloadId + "", "path", apkPath);
            AdInfo adInfo = null;
            // Remember which ad type started this download
            switch (type) {
                case "splash":
                    PrefsUtils.putInt(context, "ad" + downloadId, "adName", 1);
                    adInfo = AdCacheHelper.loadPreInfo(context, DisplayMode.FullScreen);
                    break;
                case "interstitial":
                    PrefsUtils.putInt(context, "ad" + downloadId, "adName", 2);
                    adInfo = AdCacheHelper.loadPreInfo(context, DisplayMode.FitSize);
                    break;
                case "banner":
                    PrefsUtils.putInt(context, "ad" + downloadId, "adName", 3);
                    adInfo = AdCacheHelper.loadBannerInfo(context);
                    break;
                case "infoAd":
                    PrefsUtils.putInt(context, "ad" + downloadId, "adName", 4);
                    // This goes to one fixed preferences file, so a later infoAd download
                    // overwrites the previous pvid.
                    PrefsUtils.putString(context, "info_pvid", "pvid", pvid);
                    adInfo = AdCacheHelper.loadInfo(context, pvid);
                    break;
                case "locker_ad":
                    PrefsUtils.putInt(context, "ad" + downloadId, "adName", 5);
                    adInfo = AdCacheHelper.loadPreInfo(context, DisplayMode.FullScreenLocker);
                    break;
            }
            // An unknown type matches no case, leaving adInfo null, so nothing is recorded under
            // "ad"+id and no ping is sent.
            if (adInfo != null) {
                String iconUrl = adInfo.iconUrl;
                if (!TextUtils.isEmpty(iconUrl)) {
                    // The icon field may hold several URLs joined by a full-width tilde, and each
                    // piece is pinged, e.g. "u1～u2" gives two URLs.
                    NetReporter.pingUrls(context, iconUrl.split("～"));
                }
                DebugLog.debugTagged("downloadAdnInstall", "+++++下载开始+++++");
            }

        } catch (Exception e) {
            // Failures such as a bad URL or an unavailable DownloadManager end here and are only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Mode 644 lets every user read the file and only the owner write it, so the installer process
     * can read the APK. exec does not wait for chmod to finish, and the process's exit status is
     * never checked.
     */
    public static void setPermission(String filePath) {
        String[] command = {"chmod", "644", filePath};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void dispatchAction(final Context context, final String url, int type, final String adType, final Object obj) {

        switch (type) {

            case 0:
                try {
                    // If no activity handles the URI, or the context cannot start one, the
                    // exception is caught and only printed.
                    Uri uri = Uri.parse(url);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                    }
                }
                break;
            case 2:
                try {
                    // The download runs on a new thread, so the synchronous preference commits in
                    // download stay off the caller's thread. A wrong obj type throws
                    // ClassCastException inside run, where it is caught.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                switch (adType) {
                                    case "splash":
                                        download(context, url, "splash", "");
                                        break;
                                    case "interstitial":
                                        download(context, url, "interstitial", "");
                                        break;
                                    case "banner":
                                        BannerResponse bannerInfo = (BannerResponse) obj;
                                        download(context, url, "banner", bannerInfo.getSubtitle());
                                        break;
                                    case "infoAd":
                                        ExpandConfig configIcon = (ExpandConfig) obj;
                                        download(context, url, "infoAd", configIcon.expandValue);
                                        break;
                                    case "locker_ad":
                                        download(context, url, "locker_ad", "");
                                        break;
                                }
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }).start();

                } catch (Exception e2) {

                }

                break;

        }
    }
}
