/*
 * Asks the server once per app version whether the free-encryption feature is open, caching the
 * answer in SharedPreferences. isFreeEncryOpen reads the cached flag, and checkFreeEncry skips the
 * network call when that flag is already true. Otherwise it posts the app name, version and
 * package, parses the JSON into FreeEncryResponse, and stores both the login and open flags. Any
 * parse failure or network error writes false to both flags, so a later checkFreeEncry asks again.
 */
package com.jalbedor.lib.ads;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FreeEncryChecker {
    /**
     * The keys carry the app version code, so a new version code starts with no stored flags and
     * must ask the server again.
     */
    static String tagPrefix = AppUtils.getAppVersionCode() + "_freeEncryTag";

    public static boolean isFreeEncryOpen() {
        // Defaults to false until a successful response has stored a value.
        return SPStaticUtils.getBoolean(tagPrefix + "_isOpen", false);
    }

    public static void checkFreeEncry() {
        // Only a stored true stops the request; a stored false or a missing flag asks again on
        // every call.
        if (isFreeEncryOpen()){
            return;
        }

        OkHttpUtils.post()
                .url(ServerUrls.appHost + "api/WifiTask/getAppUserIsFreeEncry")
                .addParams("AppName", AppUtils.getAppName())
                .addParams("AppVersion", AppUtils.getAppVersionName())
                .addParams("PackageName", AppUtils.getAppPackageName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // An empty body writes nothing, so earlier flags stay as they were.
                            if (!TextUtils.isEmpty(response)) {
                                FreeEncryResponse responseBean = GsonUtils.fromJson(response, FreeEncryResponse.class);
                                SPStaticUtils.put(tagPrefix + "_isLogin", responseBean.getData().isLogin());
                                SPStaticUtils.put(tagPrefix + "_isOpen", responseBean.getData().isOpen());
                            }
                        } catch (Exception e) {
                            SPStaticUtils.put(tagPrefix + "_isLogin", false);
                            SPStaticUtils.put(tagPrefix + "_isOpen", false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SPStaticUtils.put(tagPrefix + "_isLogin", false);
                        SPStaticUtils.put(tagPrefix + "_isOpen", false);
                    }
                });
    }

    static class FreeEncryResponse {

        private String msg;
        private int code;
        private FreeEncryResponse.FreeEncryData data;

        public int getCode() {
            return code;
        }

        public FreeEncryData getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(FreeEncryData data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public class FreeEncryData {

            private boolean open;

            public boolean isLogin() {
                return login;
            }

            private boolean login;

            public boolean isOpen() {
                return open;
            }

            public void setLogin(boolean login) {
                this.login = login;
            }

            public void setOpen(boolean open) {
                this.open = open;
            }
        }
    }
}
