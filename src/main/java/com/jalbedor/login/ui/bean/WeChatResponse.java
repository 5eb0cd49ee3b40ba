package com.jalbedor.login.ui.bean;

/**
 * The reply to a WeChat order: the trade number and the detail as JSON text, either {@link Detail}
 * (H5) or {@link WeChatBean} (app pay).
 */
public class WeChatResponse {
    private String tradeNo;
    /**
     * The same field carries both shapes. Parse it as Detail or as WeChatBean depending on which
     * pay route was asked for.
     */
    private String detail;

    public String getTradeNo() {
        return tradeNo;
    }

    public String getDetail() {
        return detail;
    }

    public static class Detail {
        /**
         * The snake-case name matches the JSON key mweb_url.
         */
        private String mweb_url;

        public String getMweb_url() {
            return mweb_url;
        }
    }

    /**
     * In WeChat app pay, sign is computed over the other fields. Pass them on unchanged, or the
     * payment is refused.
     */
    public static class WeChatBean {
        private String appid;
        private String partnerid;
        private String noncestr;
        private String timestamp;
        private String prepayid;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }
    }
}
