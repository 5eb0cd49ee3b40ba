/*
 * Holds a serializable response made of an int code, a message string and a nested AppPrivacy
 * payload of two strings, all read and written through getters and setters.
 */
package com.fendalin.bean;

import java.io.Serializable;

public class AppPrivacyBean implements Serializable {

    private int code;
    private AppPrivacy data;
    private String Msg;

    public int getCode() {
        return code;
    }

    public AppPrivacy getData() {
        return data;
    }

    public String getMsg() {
        return Msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(AppPrivacy data) {
        this.data = data;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    /**
     * AppPrivacy is a non-static inner class, so each instance belongs to an enclosing
     * AppPrivacyBean and has to be created through one.
     */
    public class AppPrivacy implements Serializable {

        private String AppPrivacyUrl;
        private String AppUserUrl;

        public String getAppPrivacyUrl() {
            return AppPrivacyUrl;
        }

        public String getAppUserUrl() {
            return AppUserUrl;
        }

        public void setAppPrivacyUrl(String AppPrivacyUrl) {
            this.AppPrivacyUrl = AppPrivacyUrl;
        }

        public void setAppUserUrl(String AppUserUrl) {
            this.AppUserUrl = AppUserUrl;
        }
    }
}
