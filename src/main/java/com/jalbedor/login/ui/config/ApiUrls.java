package com.jalbedor.login.ui.config;

import com.jalbedor.lib.ads.ServerUrls;

/**
 * The VIP and payment endpoints on {@link ServerUrls#appInHost}, with the payment switches.
 * Names that differ only by caller hold the same address as in the login ApiUrls.
 */
public class ApiUrls {
    public static String anonymousUserUrl = com.jalbedor.login.ui.api.ApiUrls.anonymousLoginUrl;
    public static String userInfoUrl = com.jalbedor.login.ui.api.ApiUrls.userInfoUrl;
    public static String agreementApiUrl = com.jalbedor.login.ui.api.ApiUrls.agreementInfoUrl;
    public static String userAgreementUrl = agreementApiUrl;
    public static String vipPricesUrl = ServerUrls.appInHost + "api/Vip/GetVipPrices";
    public static String vipLevelPrerogativeUrl = ServerUrls.appInHost + "api/Vip/GetLevelPrerogative";
    public static String prerogativeUrl = ServerUrls.appInHost + "api/Vip/GetPrerogative";
    public static String wxPayUrl = ServerUrls.appInHost + "api/Pay/WxPay";
    public static String aliPayUrl = ServerUrls.appInHost + "api/Pay/AliPay";
    public static String aliH5PayUrl = ServerUrls.appInHost + "api/Pay/AliH5Pay";
    public static String queryTranUrl = com.jalbedor.login.ui.api.ApiUrls.QUERY_TRANSACTION;
    public static String ticketListUrl = com.jalbedor.login.ui.api.ApiUrls.TICKET_LIST_URL;
    public static String userCouponUrl = com.jalbedor.login.ui.api.ApiUrls.USER_COUPONS_URL;
    public static String couponListUrl = userCouponUrl;
    public static String initCouponUrl = ServerUrls.appInHost + "api/Ticket/InitTicket";
    public static String receiveCouponUrl = ServerUrls.appInHost + "api/Ticket/ReceiveTicket";
    /** Pay through the WeChat / Alipay H5 pages instead of the apps. */
    public static boolean wxH5Enabled = false;
    public static boolean aliH5Enabled = false;
    /** Charges 0.01 instead of the price; off in this build. */
    public static boolean testPayEnabled = false;
}
