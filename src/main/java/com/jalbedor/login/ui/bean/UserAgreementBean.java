/*
 * Carries agreement data for the login screens: the outer bean only holds a UserAgreement in
 * Detail, which stores the service-terms text, the privacy-policy and user-agreement addresses,
 * and the loginparam and binduser strings. Every member is a plain field with a getter and setter,
 * so no value is checked, parsed or defaulted, and unset strings stay null.
 */
package com.jalbedor.login.ui.bean;

import java.io.Serializable;

public class UserAgreementBean implements Serializable {
    /**
     * Detail is public as well as exposed through its accessors, so callers may read or replace it
     * either way with the same effect.
     */
    public UserAgreement Detail;

    public UserAgreement getDetail() {
        return Detail;
    }

    public void setDetail(UserAgreement detail) {
        Detail = detail;
    }

    public class UserAgreement implements Serializable {
        private String ServiceTerms;
        private String PrivacyPolicyUrl;
        private String UserAgreementUrl;
        private String loginparam;
        private String binduser;

        public String getBinduser() {
            return binduser;
        }

        public void setBinduser(String binduser) {
            this.binduser = binduser;
        }

        public String getLoginparam() {
            return loginparam;
        }

        public void setLoginparam(String loginparam) {
            this.loginparam = loginparam;
        }

        public String getPrivacyPolicyUrl() {
            return PrivacyPolicyUrl;
        }

        public String getServiceTerms() {
            return ServiceTerms;
        }

        public String getUserAgreementUrl() {
            return UserAgreementUrl;
        }

        public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
            PrivacyPolicyUrl = privacyPolicyUrl;
        }

        public void setServiceTerms(String serviceTerms) {
            ServiceTerms = serviceTerms;
        }

        public void setUserAgreementUrl(String userAgreementUrl) {
            UserAgreementUrl = userAgreementUrl;
        }
    }

}
