/*
 * Holds a login reply: a status code, a message and the user it describes. The user's profile
 * fields can also be changed through setters. Both the reply and its nested user implement
 * Serializable, so either can be written out or placed in a Bundle as a whole.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

/**
 * A login reply: its code, message and the logged-in user.
 */
public class UserBean implements Serializable {
    private int code;
    private String msg;
    private User detail;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public User getDetail() {
        return detail;
    }

    /**
     * Every field, sex included, is held as text, so callers compare or parse each one as a
     * string.
     */
    public static class User implements Serializable {
        private String nickname;
        private String token;
        private String headimgurl;
        private String sex;
        private String userid;
        private String mobile;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
