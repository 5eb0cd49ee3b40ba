/*
 * Carries a server response as a status code, detail text, message and token, through plain
 * getters and setters. Field names start with capitals, so any mapping that matches response keys
 * to field names expects capitalised keys.
 */
package com.jalbedor.snmi_sugg.bean;

import java.io.Serializable;

public class ApiResult implements Serializable {
    private int Code;

    private String Detail;

    private String Msg;

    private String Token;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }
}
