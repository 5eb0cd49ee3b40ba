package com.jalbedor.login.ui.bean;

/** The reply to a phone login: its code, message and the user's token. */
public class PhoneUserBean {
    private int code;
    private String msg;
    private Detail detail;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Can be null when the reply has no detail object. Check it before reading the token.
     */
    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
