/*
 * Serializable holder for a server reply with a code, a message and an AdResult payload, extending
 * the older layout with an isnew flag and four CSJ_* id strings. Rotation rules are two levels
 * deep: AdResult holds a list of Isoreder groups. Each group has an adtype string, an adInterval
 * and its own list of IsOrderData entries carrying AdIndex, wait and sdktype. All classes are
 * plain field holders with no checks, so unset fields keep Java defaults of 0, false or null.
 */
package com.jalbedor.lib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 同步服务器数据源
 */
public class NewHttpResultBean implements Serializable {
    private int code;
    private String Msg;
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

    /**
     * Payload of the reply; unlike the older bean it also carries the isnew flag and per-slot id
     * strings.
     */
    public static class AdResult {
        /**
         * 是否使用新的广告联盟
         */
        private boolean isnew;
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


        /**
         * The four CSJ_* ids are plain strings with paired getters and setters and no validation;
         * each stays null until its setter runs.
         */
        private String CSJ_MESSAGE_CODE_ID;

        private String CSJ_CODEID;

        private String CSJ_REWARD_VIP_CODE_ID;

        private String CSJ_INTERACTIONEXPRESS_ID;

        public String getCSJ_CODEID() {
            return CSJ_CODEID;
        }

        public String getCSJ_INTERACTIONEXPRESS_ID() {
            return CSJ_INTERACTIONEXPRESS_ID;
        }

        public String getCSJ_MESSAGE_CODE_ID() {
            return CSJ_MESSAGE_CODE_ID;
        }

        public String getCSJ_REWARD_VIP_CODE_ID() {
            return CSJ_REWARD_VIP_CODE_ID;
        }

        public void setCSJ_CODEID(String CSJ_CODEID) {
            this.CSJ_CODEID = CSJ_CODEID;
        }

        public void setCSJ_INTERACTIONEXPRESS_ID(String CSJ_INTERACTIONEXPRESS_ID) {
            this.CSJ_INTERACTIONEXPRESS_ID = CSJ_INTERACTIONEXPRESS_ID;
        }

        public void setCSJ_MESSAGE_CODE_ID(String CSJ_MESSAGE_CODE_ID) {
            this.CSJ_MESSAGE_CODE_ID = CSJ_MESSAGE_CODE_ID;
        }

        public void setCSJ_REWARD_VIP_CODE_ID(String CSJ_REWARD_VIP_CODE_ID) {
            this.CSJ_REWARD_VIP_CODE_ID = CSJ_REWARD_VIP_CODE_ID;
        }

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
         * Returns appCloseAdPrecept under a different name. AdResult has no setter for it, and
         * AppCloseAdPrecept itself exposes only getters.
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
         * Boolean getter named isIsnew for the isnew field, which reads false when never set.
         */
        public boolean isIsnew() {
            return isnew;
        }

        public void setIsnew(boolean isnew) {
            this.isnew = isnew;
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
     * Groups IsOrderData entries under one adtype string with a shared adInterval; data stays null
     * until setData is called.
     */
    public static class Isoreder {
        /**
         * This field is public as well as having accessors, so code may read or write adInterval
         * directly without going through setAdInterval.
         */
        public int adInterval; // 轮播间隔
        private String adtype; // 广告类型
        private List<IsOrderData> data;


        public void setAdInterval(int adInterval) {
            this.adInterval = adInterval;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public void setData(List<IsOrderData> data) {
            this.data = data;
        }

        public int getAdInterval() {
            return adInterval;
        }

        public String getAdtype() {
            return adtype;
        }

        public List<IsOrderData> getData() {
            return data;
        }
    }

    /**
     * Leaf entry of the rotation rules, with the same fields as the older Isoreder: AdIndex, a
     * float wait and an int sdktype.
     */
    public static class IsOrderData {
        private int AdIndex;//广告轮播次数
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
