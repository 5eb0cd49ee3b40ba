/*
 * Holds a coupon-list response: a numeric Code, Msg and Param strings, and a list of DtCoupon
 * records in Detail. Each getter returns its field as stored and each setter overwrites it, with
 * no validation. Unset fields keep Java defaults (Code 0, the doubles 0.0, the booleans false, the
 * strings and the list null), so readers of getDetail must handle null as well as an empty list.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 代金券列表
 */
public class DtCouponBean implements Serializable {

    /**
     * Field names keep their leading capital while the accessors use bean-style names, so a mapper
     * that matches fields by name and one that works through getters and setters see different
     * keys, such as Code against code.
     */
    private int Code;
    private String Msg;
    private String Param;
    /**
     * Null until setDetail is called; the getter hands back the same list object, so changes made
     * through it show up in this bean.
     */
    private List<DtCoupon> Detail;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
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

    public List<DtCoupon> getDetail() {
        return Detail;
    }

    public void setDetail(List<DtCoupon> Detail) {
        this.Detail = Detail;
    }

    /**
     * Static nested class, so an instance can be built on its own without an enclosing
     * DtCouponBean.
     */
    public static class DtCoupon {

        private String AppId;
        private String ChannelId;
        /**
         * For the boolean fields the accessors drop the Is prefix: isRandomValue and
         * setRandomValue read and write IsRandomValue, and the same holds for IsTrigerBySomeMoney.
         */
        private boolean IsRandomValue;
        private boolean IsTrigerBySomeMoney;
        private String PkgName;
        /**
         * RandomStart and RandomEnd are independent doubles; nothing here checks that RandomStart
         * is at most RandomEnd.
         */
        private double RandomEnd;
        private double RandomStart;
        private String Rule;
        private String TicketId;
        private String TicketName;
        private double TicketValue;
        private int Total;
        private double TrigerMoney;
        private String VIPLevelId;
        private String ValidEnd;
        private String ValidStart;
        /**
         * Lower-case goodsMoneyNow is the only field here that the coupon classes in
         * DtInitCouponBean and ExChangeDtCouponBean do not also declare.
         */
        private double goodsMoneyNow;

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

        public double getGoodsMoneyNow() {
            return goodsMoneyNow;
        }

        public void setGoodsMoneyNow(double goodsMoneyNow) {
            this.goodsMoneyNow = goodsMoneyNow;
        }
    }
}
