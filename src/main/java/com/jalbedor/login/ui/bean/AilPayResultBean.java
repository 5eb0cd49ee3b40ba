package com.jalbedor.login.ui.bean;

/** The reply to an Alipay order: the trade number and the order string (or H5 page). */
public class AilPayResultBean {
    /**
     * There are no setters; only parsing the reply fills these fields.
     */
    private int code;
    private String msg;
    private String tradeNo;
    private String detail;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getDetail() {
        return detail;
    }
}
