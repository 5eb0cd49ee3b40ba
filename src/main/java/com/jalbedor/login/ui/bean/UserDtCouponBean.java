/*
 * Models a coupon-list response: the outer bean holds a message, an integer code, a Param string
 * and a list of DtCoupon entries. Each DtCoupon records one coupon held by a user (amount, use
 * date, owner id, used flag) and links to a userDtCoupon that describes the coupon template,
 * including its value rules and validity window. All types are plain holders: setters store what
 * they are given and getters return the stored reference, so the list and nested objects are
 * shared rather than copied and no rule is enforced here.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;
import java.util.List;

public class UserDtCouponBean implements Serializable {

    private String Msg;
    private int Code;
    private String  Param;
    /**
     * Stays null until setDetail is called; getDetail hands back this same list, so changes made
     * through it are seen by every holder of the bean.
     */
    private List<DtCoupon> Detail;

    public String getMsg() {
        return Msg;
    }

    public int getCode() {
        return Code;
    }

    public List<DtCoupon> getDetail() {
        return Detail;
    }

    public String getParam() {
        return Param;
    }

    public void setParam(String param) {
        Param = param;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setDetail(List<DtCoupon> detail) {
        Detail = detail;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public class DtCoupon implements Serializable {
        /**
         * Amount is a double, so sums of several coupons can carry binary rounding, for example
         * 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double Money;
        /**
         * Kept as raw text; nothing here parses or compares it.
         */
        private String UseDT;
        private String SysUserId;
        private boolean IsUsed;
        private userDtCoupon TicketInfos;

        public double getMoney() {
            return Money;
        }

        public void setMoney(double money) {
            Money = money;
        }

        public String getUseDT() {
            return UseDT;
        }

        public void setUseDT(String useDT) {
            UseDT = useDT;
        }

        /**
         * Accessors for IsUsed drop the Is prefix, giving isUsed and setUsed; the same pattern is
         * used for IsRandomValue and IsTrigerBySomeMoney below.
         */
        public boolean isUsed() {
            return IsUsed;
        }

        public void setUsed(boolean used) {
            IsUsed = used;
        }

        public void setSysUserId(String sysUserId) {
            SysUserId = sysUserId;
        }

        public String getSysUserId() {
            return SysUserId;
        }

        public void setTicketInfos(userDtCoupon ticketInfos) {
            TicketInfos = ticketInfos;
        }

        public userDtCoupon getTicketInfos() {
            return TicketInfos;
        }

        }

    public  class userDtCoupon implements Serializable {
        /**
         * Stored next to RandomStart and RandomEnd; this class draws no value and does not check
         * that the start is below the end.
         */
        private boolean IsRandomValue;
        private double RandomEnd;
        private double RandomStart;
        private String PkgName;
        private String Rule;
        private String TicketName;
        private String TicketId;
        /**
         * Paired with TrigerMoney, which keeps its own value whatever this flag holds; no
         * comparison with a spend amount happens here.
         */
        private boolean IsTrigerBySomeMoney;
        /**
         * A plain int with no bound enforced, so zero or negative counts are stored unchanged.
         */
        private int Total;
        private double TicketValue;
        private String AppId;
        private String VIPLevelId;
        private double TrigerMoney;
        private String ChannelId;
        /**
         * Validity bounds are strings and are not parsed, so ordering or expiry has to be decided
         * by the code that reads them.
         */
        private String ValidEnd;
        private String ValidStart;

        public String getAppId() {
            return AppId;
        }

        public boolean isRandomValue() {
            return IsRandomValue;
        }

        public boolean isTrigerBySomeMoney() {
            return IsTrigerBySomeMoney;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public void setChannelId(String channelId) {
            ChannelId = channelId;
        }

        public void setPkgName(String pkgName) {
            PkgName = pkgName;
        }

        public String getPkgName() {
            return PkgName;
        }

        public String getRule() {
            return Rule;
        }

        public String getTicketId() {
            return TicketId;
        }

        public String getTicketName() {
            return TicketName;
        }

        public int getTotal() {
            return Total;
        }

        public String getVIPLevelId() {
            return VIPLevelId;
        }

        public String getValidStart() {
            return ValidStart;
        }

        public String getValidEnd() {
            return ValidEnd;
        }

        public String getChannelId() {
            return ChannelId;
        }

        public double getRandomEnd() {
            return RandomEnd;
        }

        public double getRandomStart() {
            return RandomStart;
        }

        public double getTicketValue() {
            return TicketValue;
        }

        public double getTrigerMoney() {
            return TrigerMoney;
        }

        public void setRandomEnd(double randomEnd) {
            RandomEnd = randomEnd;
        }

        public void setRandomStart(double randomStart) {
            RandomStart = randomStart;
        }

        public void setRandomValue(boolean randomValue) {
            IsRandomValue = randomValue;
        }

        public void setRule(String rule) {
            Rule = rule;
        }

        public void setTicketId(String ticketId) {
            TicketId = ticketId;
        }

        public void setTicketValue(double ticketValue) {
            TicketValue = ticketValue;
        }

        public void setTicketName(String ticketName) {
            TicketName = ticketName;
        }

        public void setTotal(int total) {
            Total = total;
        }

        public void setTrigerBySomeMoney(boolean trigerBySomeMoney) {
            IsTrigerBySomeMoney = trigerBySomeMoney;
        }

        public void setTrigerMoney(double trigerMoney) {
            TrigerMoney = trigerMoney;
        }

        public void setVIPLevelId(String VIPLevelId) {
            this.VIPLevelId = VIPLevelId;
        }

        public void setValidEnd(String validEnd) {
            ValidEnd = validEnd;
        }

        public void setValidStart(String validStart) {
            ValidStart = validStart;
        }
    }

}
