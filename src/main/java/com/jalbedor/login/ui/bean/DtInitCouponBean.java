/*
 * Holds a coupon-issuing response in which Detail carries a single DtCoupon rather than a list,
 * alongside a numeric Code and Msg and Param strings. Every accessor reads or writes one field
 * with no checks, so unset fields stay at Java defaults: 0 and 0.0 for numbers, false for
 * booleans, and null for the strings and for Detail. The nested DtCoupon declares the same sixteen
 * fields as the coupon in ExChangeDtCouponBean, but it is an inner class rather than a static one.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * Describe: 发放代金券
 */
public class DtInitCouponBean implements Serializable {

    /**
     * Code is a primitive int, so a bean with no code assigned reports 0 rather than null.
     */
    private int Code;
    /**
     * Null until setDetail runs, so callers of getDetail need to check it before reading coupon
     * fields.
     */
    private DtCoupon Detail;
    private String Msg;
    private String Param;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DtCoupon getDetail() {
        return Detail;
    }

    public void setDetail(DtCoupon Detail) {
        this.Detail = Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String Param) {
        this.Param = Param;
    }

    /**
     * Non-static inner class: each instance needs, and keeps a reference to, an enclosing
     * DtInitCouponBean and is created as outer.new DtCoupon(), so it cannot be built from a static
     * context alone.
     */
    public class DtCoupon {

        private String AppId;
        private String ChannelId;
        private boolean IsRandomValue;
        /**
         * Boolean accessors drop the Is prefix, so isTrigerBySomeMoney and setTrigerBySomeMoney
         * map to IsTrigerBySomeMoney, and isRandomValue maps to IsRandomValue.
         */
        private boolean IsTrigerBySomeMoney;
        private String PkgName;
        private double RandomEnd;
        private double RandomStart;
        private String Rule;
        private String TicketId;
        private String TicketName;
        private double TicketValue;
        /**
         * Total is the only int field of the coupon; TicketValue, TrigerMoney, RandomStart and
         * RandomEnd are doubles and so can carry fractions.
         */
        private int Total;
        private double TrigerMoney;
        private String VIPLevelId;
        /**
         * ValidStart and ValidEnd are plain strings; nothing here parses or compares them.
         */
        private String ValidEnd;
        private String ValidStart;

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String AppId) {
            this.AppId = AppId;
        }

        public String getChannelId() {
            return ChannelId;
        }

        public void setChannelId(String ChannelId) {
            this.ChannelId = ChannelId;
        }

        public boolean isRandomValue() {
            return IsRandomValue;
        }

        public void setRandomValue(boolean IsRandomValue) {
            this.IsRandomValue = IsRandomValue;
        }

        public boolean isTrigerBySomeMoney() {
            return IsTrigerBySomeMoney;
        }

        public void setTrigerBySomeMoney(boolean IsTrigerBySomeMoney) {
            this.IsTrigerBySomeMoney = IsTrigerBySomeMoney;
        }

        public String getPkgName() {
            return PkgName;
        }

        public void setPkgName(String PkgName) {
            this.PkgName = PkgName;
        }

        public double getRandomEnd() {
            return RandomEnd;
        }

        public void setRandomEnd(double RandomEnd) {
            this.RandomEnd = RandomEnd;
        }

        public double getRandomStart() {
            return RandomStart;
        }

        public void setRandomStart(double RandomStart) {
            this.RandomStart = RandomStart;
        }

        public String getRule() {
            return Rule;
        }

        public void setRule(String Rule) {
            this.Rule = Rule;
        }

        public String getTicketId() {
            return TicketId;
        }

        public void setTicketId(String TicketId) {
            this.TicketId = TicketId;
        }

        public String getTicketName() {
            return TicketName;
        }

        public void setTicketName(String TicketName) {
            this.TicketName = TicketName;
        }

        public double getTicketValue() {
            return TicketValue;
        }

        public void setTicketValue(double TicketValue) {
            this.TicketValue = TicketValue;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public double getTrigerMoney() {
            return TrigerMoney;
        }

        public void setTrigerMoney(double TrigerMoney) {
            this.TrigerMoney = TrigerMoney;
        }

        public String getVIPLevelId() {
            return VIPLevelId;
        }

        public void setVIPLevelId(String VIPLevelId) {
            this.VIPLevelId = VIPLevelId;
        }

        public String getValidEnd() {
            return ValidEnd;
        }

        public void setValidEnd(String ValidEnd) {
            this.ValidEnd = ValidEnd;
        }

        public String getValidStart() {
            return ValidStart;
        }

        public void setValidStart(String ValidStart) {
            this.ValidStart = ValidStart;
        }
    }
}
