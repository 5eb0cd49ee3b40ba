// Stand-in for Tencent MMKV (its native library cannot load on a desktop JVM): a store backed by
// SharedPreferences of the same name.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class MMKV {
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Needs no MMKV.initialize here, unlike MMKV, which throws when uninitialised.
     */
    public static MMKV mmkvWithID(String id) {
        return new MMKV(Utils.getApp().getSharedPreferences(id, Context.MODE_PRIVATE));
    }
}
