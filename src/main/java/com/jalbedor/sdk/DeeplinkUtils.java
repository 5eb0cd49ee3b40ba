/*
 * Singleton helper that checks whether a URI can be opened and opens it. http and https links go
 * to the SDK's in-app page activity, and other schemes go to whatever app handles ACTION_VIEW.
 * After the open attempt, tracking URLs are pinged on a background thread whether or not opening
 * succeeded.
 */
package com.jalbedor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class DeeplinkUtils {

    private static DeeplinkUtils instance = new DeeplinkUtils();

    private DeeplinkUtils() {}

    public static DeeplinkUtils getDeeplinkUtils(){
        return instance;
    }

    /**
     * Returns true when at least one activity resolves the view intent; a null URL or any
     * exception gives false.
     */
    public boolean canOpenUri(Context context, String url){
        if(url != null){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.GET_SIGNATURES | PackageManager.MATCH_DEFAULT_ONLY);
                DebugLog.debugTagged("SDK",(resolveInfoList.size() > 0) + "");
                return resolveInfoList.size() > 0;
            }catch (Exception e){
                DebugLog.debugTagged("SDK",e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    public void openUri(Context context, String url, String trackingUrls){
        try {
            if(url.startsWith("http://") || url.startsWith("https://")){
                // Web links are started through the context cast to Activity; any failure is
                // caught and printed, and tracking still runs.
                Intent intent = new Intent(context, SMADPage.class);
                intent.putExtra("type", "开屏");
                intent.putExtra("has_head", 1);
                intent.putExtra("REDIRECT_URI", url);
                intent.putExtra("location_id_key", "demo - test");
                intent.putExtra("from", "pop");
                ((Activity) context).startActivity(intent);
            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(trackingUrls != null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Tracking URLs arrive as one string joined by the full-width tilde, and each
                    // part is pinged in order; for example, "a～b" pings a and then b.
                    String[] trackingUrlList = trackingUrls.split("～");
                    for(int i = 0; i < trackingUrlList.length; i++){
                        NetReporter.pingUrl(context, trackingUrlList[i]);
                    }
                }
            }).start();
        }
    }

}
