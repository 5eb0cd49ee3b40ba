/*
 * Reads and writes single values in the private "share_data_times" preferences file. The typed
 * getter or setter is chosen from the runtime class of the value passed in. A read must pass a
 * default of the same type the value was written with; for example, getSharedValue(ctx, "n", 0)
 * calls getInt and returns an Integer.
 */
package com.fendalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    public static  Object getSharedValue(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_data_times", Context.MODE_PRIVATE);
        // If the stored value has a different type, the typed getter throws ClassCastException.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key,(Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key,(Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key,(Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key,(Long) defaultValue);
        } else {
            // A null default, or one of an unlisted type, reads the key as a String with null as
            // the fallback.
            return sharedPreferences.getString(key, null);
        }
    }

    public static  void putSharedValue(Context context, String key, Object defaultValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data_times", Context.MODE_PRIVATE).edit();
        if (defaultValue instanceof String) {
            editor.putString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            editor.putInt(key,(Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            editor.putBoolean(key,(Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            editor.putFloat(key,(Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            editor.putLong(key,(Long) defaultValue);
        } else {
            // Unlisted types are stored as their toString text, so they can only be read back as a
            // String.
            editor.putString(key,defaultValue.toString());
        }
        // commit writes synchronously before returning; its boolean result is ignored.
        editor.commit();
    }
}
