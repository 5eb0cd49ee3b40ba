/*
 * Serializable holder for a server reply about ads, with a status code, a message and an AdResult
 * payload. AdResult gathers the ad switch, an on-close flag, a list of Isoreder rotation entries
 * and an AppCloseAdPrecept that counts app opens per splash ad. Every class here only stores
 * values through plain getters and setters and does no checking. So each field keeps its Java
 * default of 0, false or null until it is set.
 */
package com.jalbedor.lib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 同步服务器数据源
 */
public class HttpResultBean implements Serializable {
    private int code;
    private String Msg;
    /**
     * Null until setData is called, so callers reading getData().getIsOreder() must handle a null
     * payload or a null list.
     */
    private AdResult data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(AdResult data) {
        this.data = data;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public int getCode() {
        return code;
    }

    public AdResult getData() {
        return data;
    }

    public String getMsg() {
        return Msg;
    }

    public static class AdResult {
        /**
         * 广告轮播规则
         */
        private List<Isoreder> isOreder;
        /**
         * 广告开关
         */
        private boolean isopenad;
        /**
         * 多少次打开app展示一次开屏广告
         */
        private AppCloseAdPrecept appCloseAdPrecept;
        /**
         * 退出app展示的广告
         */
        private boolean closeAppAdResult;

        public void setCloseAppAdResult(boolean closeAppAdResult) {
            this.closeAppAdResult = closeAppAdResult;
        }

        public boolean isCloseAppAdResult() {
            return closeAppAdResult;
        }

        public List<Isoreder> getIsOreder() {
            return isOreder;
        }

        public boolean getIsopenad() {
            return isopenad;
        }

        /**
         * Returns the appCloseAdPrecept field under a different name. AdResult has no setter for
         * it, and AppCloseAdPrecept exposes only getters.
         */
        public AppCloseAdPrecept getTimesControl() {
            return appCloseAdPrecept;
        }

        public void setIsOreder(List<Isoreder> isOrder) {
            this.isOreder = isOrder;
        }

        public void setIsopenad(boolean isopenad) {
            this.isopenad = isopenad;
        }

        /**
         * 多少次打开APP展示一次开屏广告
         */
        public static class AppCloseAdPrecept {
            /**
             * 多少次打开展示
             */
            private int adNumber;
            /**
             * 是否更新
             */
            private boolean isUpdatePrecept;

            public int getAdNumber() {
                return adNumber;
            }

            public boolean isUpdatePrecept() {
                return isUpdatePrecept;
            }
        }
    }

    /**
     * One rotation entry holding AdIndex, a wait stored as a float and sdktype as an int code.
     */
    public static class Isoreder {
        private int AdIndex;//轮播频率
        private float wait;//超时时间
        private int sdktype;// adtype

        public void setWait(float wait) {
            this.wait = wait;
        }

        public void setSdktype(int sdktype) {
            this.sdktype = sdktype;
        }

        public void setAdIndex(int AdIndex) {
            this.AdIndex = AdIndex;
        }


        public int getAdIndex() {
            return AdIndex;
        }


        public int getSdktype() {
            return sdktype;
        }


        public float getWait() {
            return wait;
        }
    }
}
