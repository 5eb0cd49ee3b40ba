package com.jalbedor.login.ui.bean;

/** The reply to the anonymous (device) login: the device account's token and id. */
public class UserAnonyMousBean {
    private int code;
    /**
     * The token is at the top level here, not inside a detail object as in the phone login reply.
     */
    private String token;
    private String userid;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }
}
