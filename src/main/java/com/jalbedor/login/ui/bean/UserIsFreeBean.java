/*
 * Holds a status response with a message, an integer code and a UserIsFree object of three
 * switches, in the sample shape given in the comment below. Unlike the other beans its code field
 * is lower-case and the class does not implement Serializable; toString prints code before Msg.
 */
package com.jalbedor.login.ui.bean;

public class UserIsFreeBean {


    /**
     * Msg : string
     * code : 0
     * data : {"isOpen":false,"isLogin":false,"isShowicon":false}
     */

    private String Msg;
    private int code;
    private UserIsFree data;

    public String getMsg() {
        return Msg;
    }

    public int getCode() {
        return code;
    }

    public UserIsFree getData() {
        return data;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(UserIsFree data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UserIsFreeBean{" +
                "code=" + code +
                ", Msg='" + Msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The three booleans default to false until set, so a UserIsFree built without data reports
     * every switch off; the setters drop the is prefix, as in setOpen and setShowicon.
     */
    public class UserIsFree {
        /**
         * isOpen : false
         * isLogin : false
         * isShowicon : false
         */

        private boolean isOpen;
        private boolean isLogin;
        private boolean isShowicon;

        public boolean isOpen() {
            return isOpen;
        }

        public boolean isLogin() {
            return isLogin;
        }

        public boolean isShowicon() {
            return isShowicon;
        }

        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public void setLogin(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public void setShowicon(boolean showicon) {
            isShowicon = showicon;
        }

        @Override
        public String toString() {
            return "UserIsFree{" +
                    "isOpen=" + isOpen +
                    ", isLogin=" + isLogin +
                    ", isShowicon=" + isShowicon +
                    '}';
        }
    }
}
