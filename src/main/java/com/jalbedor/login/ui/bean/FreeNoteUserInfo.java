/*
 * Holds a user-information response: a numeric Code, Msg and Param strings, and one DetailBean in
 * Detail with account, token and VIP fields. The outer class and DetailBean both implement
 * Serializable, so a whole response can be written with Java serialization as one object graph.
 * Every accessor reads or writes a single field with no checks; unset strings and Detail stay
 * null, and Code stays 0.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * Describe: 用户信息
 */

public class FreeNoteUserInfo implements Serializable {

    /**
     * Fixed version number that Java serialization compares when reading; keeping it unchanged
     * lets streams written before a compatible edit of the class still be read, while a mismatch
     * throws InvalidClassException.
     */
    private static final long serialVersionUID = 529331059428415106L;

    private int Code;
    /**
     * Null until setDetail runs; getDetail returns the stored object itself, so edits made through
     * it change this response.
     */
    private DetailBean Detail;
    private String Msg;
    private String Param;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DetailBean getDetail() {
        return Detail;
    }

    public void setDetail(DetailBean Detail) {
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
     * Non-static inner class, serialized with its outer object; creating one needs an enclosing
     * instance.
     */
    public class DetailBean implements Serializable {

        /**
         * Typed as Object, so it accepts any value without a type check; callers must cast it, and
         * Java serialization of the response needs that value to be serializable too.
         */
        private Object Icon;
        private String Mobile;
        private String Password2;
        private String TName;
        private String Token;
        /**
         * TokenExpired and VIPExpired are plain strings; nothing here parses or compares them.
         */
        private String TokenExpired;
        private String UName;
        private String UnlockPwd;
        private String UserId;
        private String VIPExpired;
        private String VIPLevelName;

        public Object getIcon() {
            return Icon;
        }

        public void setIcon(Object Icon) {
            this.Icon = Icon;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getPassword2() {
            return Password2;
        }

        public void setPassword2(String Password2) {
            this.Password2 = Password2;
        }

        public String getTName() {
            return TName;
        }

        public void setTName(String TName) {
            this.TName = TName;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getTokenExpired() {
            return TokenExpired;
        }

        public void setTokenExpired(String TokenExpired) {
            this.TokenExpired = TokenExpired;
        }

        public String getUName() {
            return UName;
        }

        public void setUName(String UName) {
            this.UName = UName;
        }

        public String getUnlockPwd() {
            return UnlockPwd;
        }

        public void setUnlockPwd(String UnlockPwd) {
            this.UnlockPwd = UnlockPwd;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getVIPExpired() {
            return VIPExpired;
        }

        public void setVIPExpired(String VIPExpired) {
            this.VIPExpired = VIPExpired;
        }

        public String getVIPLevelName() {
            return VIPLevelName;
        }

        public void setVIPLevelName(String VIPLevelName) {
            this.VIPLevelName = VIPLevelName;
        }
    }
}
