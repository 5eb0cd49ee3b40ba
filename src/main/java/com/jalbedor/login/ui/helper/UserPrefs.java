/*
 * Stores and reads the signed-in user's profile, VIP flags, VIP expiry and name, anonymity value
 * and a login flag as entries in the private SharedPreferences file "ProjectDB", plus single
 * string values each kept in a file named after its own key. Every setter opens an editor, writes
 * one or more entries and calls commit(), which writes synchronously; its boolean result is
 * ignored. getUser rebuilds a UserBean.User from the same keys that saveUser and
 * saveUserWithoutMobile write, so a key renamed in one place must be renamed in the others.
 */
package com.jalbedor.login.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalbedor.login.ui.bean.UserBean;

/**
 * 用户信息、VIP 状态等的 SharedPreferences 包装类。
 *
 * SP 文件名:
 *   - "ProjectDB"   —— 用户基础信息 + VIP 状态 + 登录状态
 *   - 以 key 为名称的通用偏好设置
 */
public class UserPrefs {

    // ==================== 用户基础信息 ====================

    /** 保存用户信息（含手机号） */
    public static void saveUser(Context context, String name, String token,
                                String iconUrl, String sex, String userId, String mobile) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE).edit();
        editor.putString("name", name);
        editor.putString("token", token);
        editor.putString("icon", iconUrl);
        editor.putString("sex", sex);
        editor.putString("userId", userId);
        editor.putString("mobile", mobile);
        // commit() writes before returning, so a getUser call made right after this sees the new
        // values.
        editor.commit();
    }

    /** 保存用户信息（不含手机号，使用 userId 代替） */
    public static void saveUserWithoutMobile(Context context, String name, String token,
                                              String iconUrl, String sex, String userId) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE).edit();
        editor.putString("name", name);
        editor.putString("token", token);
        editor.putString("icon", iconUrl);
        editor.putString("sex", sex);
        editor.putString("userId", userId);
        // getUser reads this entry back as the mobile, so after this save the user's mobile equals
        // their userId.
        editor.putString("mobile", userId); // userId 替代手机号
        editor.commit();
    }

    /** 获取用户信息 */
    public static UserBean.User getUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE);
        // Missing entries fall back to "", so an empty file produces a user only if the emptiness
        // check below passes.
        if (preferences == null) return null;

        String name = preferences.getString("name", "");
        String token = preferences.getString("token", "");
        String headimgurl = preferences.getString("icon", "");
        String mobile = preferences.getString("mobile", "");
        String sex = "";
        // getString throws ClassCastException when "sex" was stored as an int rather than a
        // string; the catch then reads it as an int.
        try {
            sex = preferences.getString("sex", "");
        } catch (Exception e) {
            int s = preferences.getInt("sex", 0);
            // Maps the stored int to a label: 0 gives the first label, any other value (for
            // example 1 or 2) gives the second.
            sex = s == 0 ? "男" : "女";
        }
        String userId = preferences.getString("userId", "");
        // Counts as logged out only when both name and token are empty; a saved token with an
        // empty name still yields a user.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(token)) return null;

        UserBean.User user = new UserBean.User();
        user.setNickname(name);
        user.setToken(token);
        user.setHeadimgurl(headimgurl);
        user.setSex(sex);
        user.setUserid(userId);
        user.setMobile(mobile);
        return user;
    }

    // ==================== VIP 状态 ====================

    public static void setVip(Context context, boolean isVip) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isVip", isVip);
        editor.commit();
    }

    public static boolean isVip(Context context) {
        // The only getter here that checks for a null context; the others would throw on one.
        if (context == null) return false;
        SharedPreferences spf = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE);
        if (spf != null) {
            return spf.getBoolean("isVip", false);
        }
        return false;
    }

    public static void setVipLife(Context context, boolean isVipLife) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isVipLife", isVipLife);
        editor.commit();
    }

    public static boolean isVipLife(Context context) {
        SharedPreferences spf = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE);
        if (spf != null) {
            return spf.getBoolean("isVipLife", false);
        }
        return false;
    }

    // ==================== VIP 有效期 ====================

    public static void setExpireTime(Context context, String expireTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE).edit();
        editor.putString("expireTime", expireTime);
        editor.commit();
    }

    /**
     * Returns "" when no expiry has been saved.
     */
    public static String getExpireTime(Context context) {
        SharedPreferences spf = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE);
        if (spf != null) {
            return spf.getString("expireTime", "");
        }
        return null;
    }

    // ==================== VIP 名称 ====================

    public static void setVipName(Context context, String vipName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE).edit();
        editor.putString("VipName", vipName);
        editor.commit();
    }

    public static String getVipName(Context context) {
        SharedPreferences spf = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE);
        if (spf != null) {
            return spf.getString("VipName", "");
        }
        return "";
    }

    // ==================== 匿名状态 ====================

    public static void setAnonymity(Context context, String anonymity) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE).edit();
        editor.putString("anonymity", anonymity);
        editor.commit();
    }

    /**
     * Returns "" when nothing has been saved.
     */
    public static String getAnonymity(Context context) {
        SharedPreferences spf = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE);
        if (spf != null) {
            return spf.getString("anonymity", "");
        }
        return null;
    }

    // ==================== wayWater 登录状态 ====================

    public static void setWayWaterLogin(Context context, boolean isLogin) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE).edit();
        editor.putBoolean("wayWaterisLogin", isLogin);
        editor.commit();
    }

    public static boolean isWayWaterLogin(Context context) {
        SharedPreferences spf = context.getSharedPreferences("ProjectDB", Context.MODE_PRIVATE);
        if (spf != null) {
            return spf.getBoolean("wayWaterisLogin", false);
        }
        return false;
    }

    // ==================== 通用偏好 ====================

    public static void putPref(Context context, String key, String value) {
        // The key is used as both the file name and the entry name, so each key lives alone in its
        // own preferences file.
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPref(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns "" for a key that was never stored.
        return spf.getString(key, "");
    }
}
