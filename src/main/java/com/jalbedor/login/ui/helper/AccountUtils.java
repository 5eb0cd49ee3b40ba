/*
 * Gathers static helpers for the login and VIP screens: checks on membership expiry strings, a
 * one-second tap throttle, the logged-in test, SIM and installed-app checks, and picture-to-base64
 * conversion. The date helpers all go through parse, so isExpired, isLifetime and formatDate read
 * the same set of strings. The tap throttle keeps its time in one static field that every caller
 * shares.
 */
package com.jalbedor.login.ui.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.privacy.DeviceIdentity;

/** Account checks and conversions shared by the login and VIP screens. */
public class AccountUtils {
    /**
     * Tried in this order, and the first pattern that parses wins. SimpleDateFormat parses a
     * leading prefix and ignores the rest, so the date-only pattern comes last; placed earlier, it
     * would silently drop the time from a full timestamp.
     */
    private static final String[] DATE_FORMATS = {"yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    /** An expiry this far ahead is a lifetime membership. */
    private static final long LIFETIME_MS = 50L * 365 * 24 * 60 * 60 * 1000;
    /**
     * Starts at zero, so the first tap after launch always passes, and it is shared by every
     * screen that asks.
     */
    private static long lastClick;

    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        for (String format : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(date);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** True when the date has passed; a date that cannot be read counts as passed. */
    public static boolean isExpired(String date) {
        Date d = parse(date);
        return d == null || d.getTime() <= System.currentTimeMillis();
    }

    public static boolean isLifetime(String vipExpired) {
        Date d = parse(vipExpired);
        // A membership counts as lifetime when its expiry lies at least fifty years of 365 days
        // ahead of now. An unreadable date is never lifetime.
        return d != null && d.getTime() - System.currentTimeMillis() >= LIFETIME_MS;
    }

    public static boolean isPermanent(String vipExpired) {
        return isLifetime(vipExpired);
    }

    public static String formatDate(String date) {
        Date d = parse(date);
        // An unreadable date comes back exactly as given rather than null, so a display still
        // shows the server's text.
        return d == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    public static String getRandom() {
        // nextInt(900000) yields 0 to 899999, so the result is always a six-digit number from
        // 100000 to 999999.
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** False for a second tap within one second of the last allowed one. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A refused tap does not move lastClick, so the one-second window counts from the last
        // accepted tap, not the latest one.
        if (now - lastClick < 1000) {
            return false;
        }
        lastClick = now;
        return true;
    }

    /** True once the app holds an account token: the device account's or a signed-in user's. */
    public static boolean isLoggedIn() {
        Context app = Utils.getApp();
        // Either a stored user or a non-empty "userOfflinetoken" preference counts as logged in.
        // The application context comes from Utils.getApp, so no caller context is needed.
        return UserPrefs.getUser(app) != null || !TextUtils.isEmpty(UserPrefs.getPref(app, "userOfflinetoken"));
    }

    public static String getDeviceId(Context context) {
        return DeviceIdentity.getAndroidID();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The carrier's one-tap sign-in needs a SIM. */
    public static boolean isPhoneAuthAvailable(Context context) {
        return isSimReady(context);
    }

    public static boolean isOneClickSupported(Context context) {
        return isPhoneAuthAvailable(context);
    }

    public static boolean isWxInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean canLoginWithWx() {
        return isWxInstalled(Utils.getApp());
    }

    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
