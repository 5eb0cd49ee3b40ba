/*
 * Holds a user-profile response: a message, an integer code and a UserInfo in Detail with the
 * account's name, token, mobile number, VIP level, expiry times, invite codes, nickname, sex,
 * payment id and icon. Every UserInfo field is a String set and read through plain accessors, so
 * expiry times and the sex value are kept as text with no parsing or validation. Both types
 * override toString, and the outer one embeds the inner result, giving one line that lists every
 * field.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private String Msg;
    private int Code;
    /**
     * Null until setDetail runs; toString then prints the word null in its place instead of
     * failing, because string concatenation turns a null reference into that text.
     */
    private UserInfo Detail;

    public String getMsg() {
        return Msg;
    }

    public int getCode() {
        return Code;
    }

    public UserInfo getDetail() {
        return Detail;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setDetail(UserInfo Detail) {
        this.Detail = Detail;
    }

    @Override
    public String toString() {
        // For a message ok and code 0 the result reads UserInfoBean{Msg='ok', Code=0,
        // Detail=UserInfo{...}}, where the Detail part comes from UserInfo.toString.
        return "UserInfoBean{" +
                "Msg='" + Msg + '\'' +
                ", Code=" + Code +
                ", Detail=" + Detail +
                '}';
    }

    /**
     * An inner, non-static class, so each instance created with new is tied to an enclosing
     * UserInfoBean.
     */
    public class UserInfo {
        private String UName;
        private String Token;
        private String Mobile;
        private String VIPLevelId;
        private String VIPLevelName;
        /**
         * VIPExpired and TokenExpired are plain strings, so deciding whether a token or VIP period
         * has run out is left to the code that reads them.
         */
        private String VIPExpired;
        private String TokenExpired;
        private String UserId;
        private String InviteCode;
        private String InviteBy;
        private String NickName;
        private String Sex;
        private String AlipayId;
        private String Icon;

        public String getUName() {
            return UName;
        }

        public String getToken() {
            return Token;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getVIPLevelId() {
            return VIPLevelId;
        }

        public String getVIPLevelName() {
            return VIPLevelName;
        }


        public String getVIPExpired() {
            return VIPExpired;
        }

        public String getTokenExpired() {
            return TokenExpired;
        }

        public String getUserId() {
            return UserId;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public String getInviteBy() {
            return InviteBy;
        }

        public String getNickName() {
            return NickName;
        }

        public String getSex() {
            return Sex;
        }

        public String getAlipayId() {
            return AlipayId;
        }

        public String getIcon() {
            return Icon;
        }

        public void setUName(String UName) {
            this.UName = UName;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        /**
         * Parameter names here start with a lower-case v, unlike the other setters, but the
         * assignment is the same plain store.
         */
        public void setVIPLevelId(String vIPLevelId) {
            VIPLevelId = vIPLevelId;
        }

        public void setVIPLevelName(String vIPLevelName) {
            VIPLevelName = vIPLevelName;
        }


        public void setVIPExpired(String VIPExpired) {
            this.VIPExpired = VIPExpired;
        }

        public void setTokenExpired(String TokenExpired) {
            this.TokenExpired = TokenExpired;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public void setInviteBy(String InviteBy) {
            this.InviteBy = InviteBy;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public void setAlipayId(String AlipayId) {
            this.AlipayId = AlipayId;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        @Override
        public String toString() {
            // Every field is quoted, so an unset field prints as 'null' with quotes, which tells
            // it apart from an empty string shown as ''.
            return "UserInfo{" +
                    "UName='" + UName + '\'' +
                    ", Token='" + Token + '\'' +
                    ", Mobile='" + Mobile + '\'' +
                    ", VIPLevelId='" + VIPLevelId + '\'' +
                    ", VIPLevelName='" + VIPLevelName + '\'' +
                    ", VIPExpired='" + VIPExpired + '\'' +
                    ", TokenExpired='" + TokenExpired + '\'' +
                    ", UserId='" + UserId + '\'' +
                    ", InviteCode='" + InviteCode + '\'' +
                    ", InviteBy='" + InviteBy + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", Sex='" + Sex + '\'' +
                    ", AlipayId='" + AlipayId + '\'' +
                    ", Icon='" + Icon + '\'' +
                    '}';
        }
    }
}
