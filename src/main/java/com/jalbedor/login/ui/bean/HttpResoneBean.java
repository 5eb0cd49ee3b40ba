package com.jalbedor.login.ui.bean;

/** A plain reply: its code and message. */
public class HttpResoneBean {
    /**
     * There are no setters; only parsing the reply fills these fields.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
