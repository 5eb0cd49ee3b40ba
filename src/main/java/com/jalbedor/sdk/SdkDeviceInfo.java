/*
 * Collects device, app, network and location facts and turns them into request parameters for an
 * ad SDK, plus a set of small helpers for display units, preferences, store links and image
 * downloads. The main path starts at requestOaid, which asks OaidHelper for an identifier. Whether
 * that succeeds, comes back empty or reports an error, fillDeviceParams then writes identifiers,
 * location, screen, locale and network data into one shared JSONObject. encryptParams DES-encrypts
 * that object and hex-encodes it, and the resulting string goes to the caller's callback. The
 * static fields expandDataOne and expandDataTwo are global state that every fill reads.
 */
package com.jalbedor.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkDeviceInfo {
    /**
     * Written only by setChannel; nothing in this class reads it.
     */
    public static String channel;
    /**
     * Together with expandDataTwo, added by fillDeviceParams under its own key only when
     * non-empty, so null or "" leaves the key out of the request.
     */
    public static String expandDataOne;
    public static String expandDataTwo;

    /**
     * Each byte becomes two lowercase hex digits, and negative bytes print as their unsigned
     * value, so {0x0A, (byte) 0xFF} gives "0aff" and the length is always 2 * b.length.
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte aB : b) {
            sb.append(String.format("%02x", aB));
        }
        return sb.toString();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static JSONArray getAppUsageStats(Context context) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long startTime = System.currentTimeMillis();
                // Despite its name, endTime is the earlier bound, now minus 86,400,000 ms, so the
                // query window runs from endTime up to startTime.
                long endTime = startTime - 24 * 60 * 60 * 1000;
                List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, endTime, startTime);
                if (queryUsageStats == null) {
                    return jsonArray;
                }
                for (UsageStats usageStats : queryUsageStats) {
                    final JSONObject appObj = new JSONObject();
                    long lastTimeUsed = usageStats.getLastTimeUsed();
                    long foregroundTime = usageStats.getTotalTimeInForeground();
                    if (lastTimeUsed > 0) {//具有使用时间的才保存
                        String usePkgName = usageStats.getPackageName();
                        appObj.put("LastUseTime", lastTimeUsed);
                        appObj.put("UsePkgName", usePkgName);
                        appObj.put("ForegroundTime", foregroundTime);
                        jsonArray.put(appObj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * A null context falls back to the system resources, so the density comes from the system
     * display metrics; for example, dip units with size 10 at density 2.0 give 20.0.
     */
    public static float dimensionToPixels(Context context, int unit, float size) {
        Resources r;
        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 7 dp at
        // density 1.5 is 10.5, plus 0.5 gives 11 rather than a truncated 10.
        return (int) (dp * scale + 0.5f);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Each map key becomes appPkg and its value appLauncher, in key-set iteration order, giving
     * {"appsInfo":[{"appPkg":..,"appLauncher":..}]}. A null map or a JSONException is swallowed,
     * which can leave just "{}"; context is not read.
     */
    static String buildAppsInfoJson(Context context, Map<String, String> appPkgNameMap) {
        JSONObject object = new JSONObject();
        try {
            JSONArray listInfosArray = new JSONArray();
            Set<String> appKeySet = appPkgNameMap.keySet();
            for (String appKey : appKeySet) {
                JSONObject listInfosObj = new JSONObject();
                listInfosObj.put("appPkg", appKey);
                String label = appPkgNameMap.get(appKey);
                listInfosObj.put("appLauncher", label);
                listInfosArray.put(listInfosObj);
            }
            object.put("appsInfo", listInfosArray);
        } catch (Exception ignored) {
        }
        return object.toString();
    }

    /**
     * Resolves the label through its resource id. A label given as a literal rather than a
     * resource has labelRes 0, so getString throws and the method returns null.
     */
    public static String getAppLabel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns "<filesDir>/tint/" with a trailing slash so callers such as downloadImage can append
     * a file name, creating the directory when absent; on an exception it returns "".
     */
    public static String getTintDir(Context context, boolean isRelative) {
        String dir = "";
        try {
            dir = context.getFilesDir() + "/tint/";
            File cf = new File(dir);
            if (!cf.exists()) {
                cf.mkdirs();
            }
        } catch (Exception e1) {
            e1.getMessage();
        }
        return dir;
    }

    /**
     * The result is asynchronous: sdkvrCallback receives the hex-encoded encrypted parameters from
     * whichever OaidHelper callback fires. If fillDeviceParams or encryption throws inside a
     * callback, the error is only logged and sdkvrCallback is not called.
     */
    public static void requestOaid(Context context, double longitude, double latitude, String appKey,
                                   final String locationID, boolean isHs, final String pvid, final String requestTaskType, final AdLoader.AdRequestCallback sdkvrCallback) {
        // Final so the anonymous callbacks can write into it; both callback paths fill this same
        // instance.
        final JSONObject object = new JSONObject();
        try {
            OaidHelper.OaidCallback oaidCallback = new OaidHelper.OaidCallback() {
                @Override
                public void onResult(@NonNull String oaidCode) {
                    try {
                        System.out.println("oaid=" + oaidCode);
                        // A non-empty identifier is added under oaid. The else branch sends the
                        // same parameters without that key.
                        if (!TextUtils.isEmpty(oaidCode)) {
                            DebugLog.debugTagged("sm", "oaid= success");
                            object.put("oaid", oaidCode);
                            fillDeviceParams(context, longitude, latitude, appKey, locationID, isHs, pvid, requestTaskType, object);
                            String encryptedParams = encryptParams(object);
                            sdkvrCallback.onResult(encryptedParams);

                        } else {
                            DebugLog.debugTagged("sm", "oaid= failed");
                            fillDeviceParams(context, longitude, latitude, appKey, locationID, isHs, pvid, requestTaskType, object);
                            String encryptedParams = encryptParams(object);
                            sdkvrCallback.onResult(encryptedParams);
                        }

                    } catch (Exception e) {
                        DebugLog.debugTagged("sm", "oaid= e" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            };
            OaidHelper helper = new OaidHelper(oaidCallback);
            helper.init(context);
            // The error path builds and sends the parameters the same way as an empty identifier,
            // so the caller still gets a result with no oaid key.
            helper.getDeviceIds(context, new OaidHelper.OaidErrorCallback() {
                @Override
                public void onError() {
                    try {
                        DebugLog.debugTagged("sm", "oaid= onFailed");
                        fillDeviceParams(context, longitude, latitude, appKey, locationID, isHs, pvid, requestTaskType, object);
                        String encryptedParams = encryptParams(object);
                        sdkvrCallback.onResult(encryptedParams);
                    } catch (Exception e) {
                        DebugLog.debugTagged("sm", "oaid= getDeviceIdsForConfilct" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * commit writes synchronously and its boolean result is ignored; any failure is only printed.
     */
    static void putPref(Context context, String name, String key, String value) {
        try {
            SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, including NameNotFoundException, yields false. The GET_UNINSTALLED_PACKAGES
     * flag also lets packages that were uninstalled with their data kept count as installed.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void openStore(String url, Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; the other flags keep
        // the launched screen out of recents and the back stack and suppress the transition.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        // If the Play Store package can handle the URL, the intent is pinned to that component so
        // no chooser appears; otherwise the system resolves it normally.
        for (ResolveInfo info : infos) {
            if ("com.android.vending".equals(info.activityInfo.packageName)) {//采用市场打开
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }
        // A failed launch, for example when no app handles the URL, is swallowed silently.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
        Uri uri = Uri.parse(url);
        String pkgName = uri.getQueryParameter("id");
        TextUtils.isEmpty(pkgName);

    }

    public static boolean isStoreUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return "play.google.com".equals(host) || "market.android.com".equals(host) || "market".equals(scheme);
    }

    /**
     * The parameter named encryptedData is the plaintext input. "DES" with no mode or padding uses
     * the provider's defaults, and the key comes from buildDesKey.
     */
    public static byte[] desEncrypt(String encryptKey, byte[] encryptedData)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        // create a cipher based upon DES
        final Cipher cipher = Cipher.getInstance("DES");
        // initialise cipher to with secret key
        cipher.init(Cipher.ENCRYPT_MODE, buildDesKey(encryptKey));
        // encrypt the plaintext
        byte[] ciphertext = cipher.doFinal(encryptedData);
        return ciphertext;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns defaultValue when the key is absent, and null if reading the preferences throws.
     */
    static String getPref(Context context, String name, String key, String defaultValue) {
        String res = null;
        try {
            SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            res = pref.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Chain: JSON text, then UTF-8 bytes, then DES via desEncrypt, then lowercase hex, so the
     * result is twice the ciphertext length in ASCII characters.
     */
    private static String encryptParams(JSONObject object)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        String des = new String("YOUR_KEY");
        byte[] paramsBytes = desEncrypt(des, object.toString().getBytes("utf-8"));
        // Hex digits are plain ASCII, so the round trip through the platform charset leaves the
        // string unchanged.
        paramsBytes = toHexString(paramsBytes).getBytes();
        return new String(paramsBytes);
    }

    public static String replaceClickId(String clickId, String url) {
        // Replaces every occurrence of the placeholder; a null clickId or url throws
        // NullPointerException.
        return url.replace("__CLICK_ID__", clickId);
    }

    /**
     * JSONException propagates to requestOaid's callbacks. With org.json, putting a null value
     * removes the key, so a null IMSI, MAC or version name simply leaves that key out.
     */
    private static void fillDeviceParams(Context context, double longitude, double latitude, String appKey, String locationID,
                                         boolean isHs, String pvid, String requestTaskType, JSONObject object) throws JSONException {
        // The caller's coordinates are sent only when both are non-zero, so longitude 0 with
        // latitude 30 omits both. The lon and lat keys below hold the GPS fix and are added
        // separately.
        if (longitude != 0 && latitude != 0) {
            object.put("longitude", Double.toString(longitude));
            object.put("latitude", Double.toString(latitude));
        }
        if (!TextUtils.isEmpty(expandDataOne)) {
            object.put("expandDataOne", expandDataOne);
        }
        if (!TextUtils.isEmpty(expandDataTwo)) {
            object.put("expandDataTwo", expandDataTwo);
        }


        object.put("isSystem", "-");
        // Play Store presence is sent as the string "1" or "0"; isSystem is always "-".
        object.put("isPlayExist", isPackageInstalled(context, "com.android.vending") ? "1" : "0");
        object.put("packagename", getPackageName(context));
        object.put("vCode", getAppVersionCode(context));
        // getVersionName concatenates "" with versionName, so a null name is sent as the text
        // "null". appversion below reads the same field but stays null, which drops its key.
        object.put("vName", getVersionName(context));

        // MAC, IMEI and IMSI hold "denied" when the matching permission is missing.
        object.put("MAC", getMacAddress(context));
        object.put("IMEI", getImei(context));
        object.put("lon", getLongitude(context));
        object.put("lat", getLatitude(context));
        object.put("IMSI", getImsi(context));
        object.put("brand", getBrand());
        object.put("model", getModel());
        object.put("manufacturer", getManufacturer());
        object.put("androidVersion", getAndroidVersion());
        object.put("aid", getSerial());
        object.put("language", getLanguage());
        object.put("resolution", getResolution(context));
        object.put("density", getDensity(context));
        object.put("netWork", getNetworkType(context));
        object.put("appKey", appKey);
        // sdkVersion is sent as an integer, unlike the string fields around it.
        object.put("sdkVersion", 213);
        object.put("pvid", pvid);
        object.put("requestTaskType", requestTaskType);
        object.put("androidId", getAndroidId(context));
        object.put("appversion", getAppVersionName(context));
        // locationID is omitted when null; with isHs it is prefixed, so "123" becomes "HS_123".
        if (locationID != null) {
            if (isHs) {
                object.put("locationID", "HS_" + locationID);
            } else {
                object.put("locationID", locationID);
            }
        }

    }

    public static boolean ensureDirExists(String apkDownloadPath) {
        File targetFileDir = new File(apkDownloadPath);
        // True if the directory already exists or mkdirs succeeds; a regular file at that path
        // makes it false, because the isDirectory check fails and mkdirs cannot create it.
        return (targetFileDir.exists() && targetFileDir.isDirectory()) || targetFileDir.mkdirs();
    }

    /**
     * Saves the body into the tint directory under a random UUID name and returns the full path,
     * or null on a non-200 status or any exception. Connect and read each time out after 10
     * seconds.
     */
    public static String downloadImage(Context context, String path) {
        HttpURLConnection conn = null;
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        File outfile = null;

        try {
            //1、http 的下载路径
            URL url = new URL(path);
            //2、打开这个连接
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            Map<java.lang.String, java.util.List<java.lang.String>> header = conn.getHeaderFields();
            // If the response has no Content-Type list, get(0) throws and the catch returns null.
            List<String> contentTypeList = header.get("Content-Type");
            String contenttype = contentTypeList.get(0);
            String fileExt = "";
            String uuid = UUID.randomUUID().toString();
            // Matching is exact, so "image/jpeg; charset=x" or any other type falls through to the
            // .png extension.
            if (contenttype.equals("image/jpeg")) {
                fileExt = uuid + ".jpg";
            } else if (contenttype.equals("image/png")) {
                fileExt = uuid + ".png";
            } else if (contenttype.equals("image/gif")) {
                fileExt = uuid + ".gif";
            } else {
                fileExt = uuid + ".png";
            }
            if (fileExt.trim().length() > 0) {
                //3、这里我们做个判断，只有http下载的状态是200才下载
                int fileSize = conn.getResponseCode();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = new BufferedInputStream(conn.getInputStream());
                    String target = getTintDir(context, true) + fileExt;
                    //4、如果http连接成功，我们就根据name再去创建一个文件
                    outfile = new File(target);
                    os = new BufferedOutputStream(new FileOutputStream(outfile));

                    //5、然后输入IO流，把流转成文件
                    byte[] data = new byte[1024];
                    int len = 0;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(data)) > 0) {
                        os.write(data, 0, len);
                    }
                    os.close();
                    is.close();
                    return target;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns "" when the lookup fails, and null when the package has no versionName.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * DESKeySpec uses the first eight bytes of the string's platform-default encoding; a string
     * shorter than eight bytes throws InvalidKeyException.
     */
    public static Key buildDesKey(String info)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        final DESKeySpec keySpec = new DESKeySpec(info.getBytes());
        final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(keySpec);
    }

    /**
     * Overwrites the global channel; context is not read.
     */
    public static void setChannel(Context context, String value) {
        channel = value;
    }

    /**
     * versionCode 42 becomes "42"; "unknown" is returned only on NameNotFoundException.
     */
    public static String getAppVersionCode(Context context) {
        String result = "unknown";
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            result = "" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Formats as "width:1080 height:1920" using the deprecated Display size getters.
     */
    public static String getResolution(Context context) {
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = winManager.getDefaultDisplay();
        if (display == null) {
            return "unknown";
        }
        return "width:" + display.getWidth() + " height:" + display.getHeight();
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Names depend only on the millisecond clock, so two calls in the same millisecond return the
     * same name.
     */
    public static String buildApkName() {
        return System.currentTimeMillis() + ".apk";
    }

    /**
     * Produces "en-US" style tags; a locale without a country yields a trailing dash such as
     * "en-".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * Returns the scale factor as text, for example "2.75", or "unknown" when the metrics are
     * null.
     */
    public static String getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return "unknown";
        }
        return Float.toString(metrics.density);

    }

    /**
     * Returns 0 when the metrics are null, so callers multiplying by it get 0.
     */
    public static float getDensityFloat(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return 0;
        }
        return metrics.density;

    }

    @SuppressLint({"NewApi"})
    public static String getSerial() {
        String serial = Build.SERIAL;
        // Build.SERIAL may be null, which is mapped to "" so the aid key is always sent.
        return serial == null ? "" : serial;
    }

    public static String getPackageName(Context context) {
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return "unknown";
        }
        return packageName;
    }

    /**
     * Unlike getAppVersionName, a null versionName becomes the string "null" here.
     */
    public static String getVersionName(Context context) {
        String result = "unknown";
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            result = "" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Uses only the cached GPS fix and never requests a new one. Returns "" when GPS is disabled,
     * there is no fix, or any exception occurs, including a missing location permission.
     */
    public static String getLatitude(Context context) {
        LocationManager locationManager;
        String contextService = Context.LOCATION_SERVICE;
        locationManager = (LocationManager) context.getSystemService(contextService);
        try {
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                if (location != null) {
                    return location.getLatitude() + "";
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @SuppressLint("DefaultLocale")
    public static String getUserAgent() {
        String androidVersion = Build.VERSION.RELEASE;
        String phoneModel = Build.MODEL;
        String buildVersion = Build.ID;
        String language = "en";
        Locale locale = Locale.getDefault();
        if (locale != null) {
            StringBuilder sb = new StringBuilder();
            String lang = locale.getLanguage();
            if (lang != null) {
                sb.append(lang.toLowerCase());
                String country = locale.getCountry();
                if (country != null) {
                    sb.append("-").append(country.toLowerCase());
                }
            } else {
                sb.append(language);
            }
            language = sb.toString();
        }
        // Positional placeholders take the release, language, model and build ID in that order,
        // although the template places the model before "Build/".
        String baseUserAgent = "Mozilla/5.0 (Linux; U; Android %1$s; %2$s; %3$s Build/%4$s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
        return String.format(baseUserAgent, androidVersion, language, phoneModel, buildVersion);
    }

    private static String customUserAgent;

    /**
     * Returns "" instead of null, so callers can use the value directly.
     */
    public static String getCustomUserAgent() {
        return customUserAgent == null ? "" : customUserAgent;
    }

    /**
     * Mirrors getLatitude: it reads the cached GPS fix only and returns "" on any failure.
     */
    public static String getLongitude(Context context) {
        LocationManager locationManager;
        String contextService = Context.LOCATION_SERVICE;
        locationManager = (LocationManager) context.getSystemService(contextService);
        try {
            if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                if (location != null) {
                    return location.getLongitude() + "";
                }
            }
        } catch (Exception localException) {
        }
        return "";
    }

    /**
     * Returns null both when ACCESS_NETWORK_STATE is not granted and when no network is active.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        else {
            return null;
        }
    }

    /**
     * "denied" covers both a missing permission and a SecurityException. A granted call may still
     * return null, and fillDeviceParams then drops the key.
     */
    public static String getImsi(Context context) {
        String imsi;
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            imsi = "denied";
        } else {
            try {
                imsi = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            } catch (SecurityException e) {
                // newer Android keeps the id from apps holding only the phone state permission
                imsi = "denied";
            }
            TextUtils.isEmpty(imsi);
        }
        return imsi;
    }

    /**
     * Same rules as getImsi: "denied" without the permission or on SecurityException, otherwise
     * the raw value, which may be null.
     */
    public static String getImei(Context context) {
        String imei;
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            imei = "denied";
        } else {
            try {
                imei = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                // newer Android keeps the id from apps holding only the phone state permission
                imei = "denied";
            }
            TextUtils.isEmpty(imei);
        }
        return imei;
    }

    /**
     * Without ACCESS_NETWORK_STATE this returns true, assuming connectivity. With it, only Wi-Fi
     * or mobile networks can count, so an active Ethernet network yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager mgrConn =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = mgrConn.getActiveNetworkInfo();
            if (net == null) {
                return false;
            }
            int type = net.getType();
            if (type == ConnectivityManager.TYPE_WIFI
                    || type == ConnectivityManager.TYPE_MOBILE) {
                return net.isConnected();
            }
            return false;
        }
        return true;
    }

    /**
     * A missing permission or no active network gives "UNKNOWN". Mobile subtypes not listed, for
     * example 5G NR, fall to "MOBILE", and types other than Wi-Fi, WiMAX or mobile give "UNKNOWN".
     */
    public static String getNetworkType(Context context) {
        int type, subtype;
        NetworkInfo info = getNetworkInfo(context);
        if (info == null) return "UNKNOWN";
        type = info.getType();
        subtype = info.getSubtype();

        if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else if (type == ConnectivityManager.TYPE_WIMAX) {
            return "WIMAX";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "1xRTT";
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "CDMA";
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "EDGE";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "EVDO_0";
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return "EVDO_A";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "GPRS";
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return "HSDPA";
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return "HSPA";
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return "HSUPA";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "UMTS";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "EHRPD";
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return "EVDO_B";
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "HSPAP";
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "IDEN";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "LTE";
                default:
                    return "MOBILE";
            }
        } else {
            return "UNKNOWN";
        }
    }

    @SuppressLint("NewApi")
    public static int getScreenWidth(Context context) {
        int widthPixels = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            widthPixels = outPoint.x;
        } catch (Exception e) {
        }
        return widthPixels;
    }

    @SuppressLint("NewApi")
    public static int getScreenHeight(Context context) {
        int heightPixels = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getSize(outPoint);
            heightPixels = outPoint.y;
        } catch (Exception e) {
        }
        return heightPixels;
    }

    /**
     * Preferences file that stores, under ins_rptime, the millisecond time of the last completed
     * scan.
     */
    final static String INSTALL_PREF_NAME = "install_rptime";

    /**
     * Rate-limited to one scan per 24 hours: a stored time of T makes any call before T +
     * 86,400,000 return an empty array. The timestamp is saved only after a full scan, and a
     * non-numeric stored value throws, which is caught and returns empty without updating it.
     */
    static JSONArray getInstalledUserApps(Context context) {
        JSONArray jsarr = new JSONArray();
        try {
            String closuretime = "ins_rptime";
            String lastmq = getPref(context, INSTALL_PREF_NAME, closuretime, "");
            long now = System.currentTimeMillis();
            if (!TextUtils.isEmpty(lastmq)) {
                long lm = Long.parseLong(lastmq);
                if (now - lm < 24 * 60 * 60 * 1000) return jsarr;
            }

            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                // Updated system apps keep FLAG_SYSTEM, so only apps with that flag clear are
                // listed.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // user app
                    jsarr.put(packageInfo.packageName);
                }
            }
            putPref(context, INSTALL_PREF_NAME, closuretime, now + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsarr;
    }

    /**
     * "denied" without ACCESS_WIFI_STATE; otherwise the value reported by WifiInfo, which may be
     * null and is then dropped by fillDeviceParams.
     */
    public static String getMacAddress(Context context) {
        String macSerial = "denied";
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
            macSerial = info.getMacAddress();
        }
        return macSerial;
    }

}
