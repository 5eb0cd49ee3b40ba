package com.jalbedor.login.ui.api;

import com.jalbedor.lib.ads.ServerUrls;

/**
 * The account, VIP and payment endpoints on {@link ServerUrls#appInHost}, with the switches the
 * login and VIP screens read.
 */
public class ApiUrls {
    public static String anonymousLoginUrl = ServerUrls.appInHost + "api/User/AnonymousLogin";
    public static String verifyCodeUrl = ServerUrls.appInHost + "api/User/SendVerifyCode";
    public static String phoneLoginUrl = ServerUrls.appInHost + "api/User/PhoneLogin";
    public static String wxLoginUrl = ServerUrls.appInHost + "api/User/WxLogin";
    public static String phoneAuthUrl = ServerUrls.appInHost + "api/User/PhoneAuthLogin";
    public static String userInfoUrl = ServerUrls.appInHost + "api/User/GetUserInfo";
    public static String updateUserInfoUrl = ServerUrls.appInHost + "api/User/UpdateUserInfo";
    public static String agreementInfoUrl = ServerUrls.appInHost + "api/App/GetAgreementConfig";
    public static String vipPricesUrl = ServerUrls.appInHost + "api/Vip/GetVipPrices";
    public static String vipLevelPrerogativeUrl = ServerUrls.appInHost + "api/Vip/GetLevelPrerogative";
    public static String prerogativeUrl = ServerUrls.appInHost + "api/Vip/GetPrerogative";
    public static String wxPayUrl = ServerUrls.appInHost + "api/Pay/WxPay";
    public static String aliPayUrl = ServerUrls.appInHost + "api/Pay/AliPay";
    public static String aliH5PayUrl = ServerUrls.appInHost + "api/Pay/AliH5Pay";
    public static String queryTranUrl = ServerUrls.appInHost + "api/Pay/QueryTransaction";
    public static String ticketListUrl = ServerUrls.appInHost + "api/Ticket/GetTicketList";
    public static String userCouponUrl = ServerUrls.appInHost + "api/Ticket/GetUserTickets";
    public static String initCouponUrl = ServerUrls.appInHost + "api/Ticket/InitTicket";
    public static String receiveCouponUrl = ServerUrls.appInHost + "api/Ticket/ReceiveTicket";
    public static String EXCHANGE_CODE = ServerUrls.appInHost + "api/Ticket/ExchangeCode";
    /** The agreement pages, filled from the agreement config reply. */
    public static String userAgreementUrl = "";
    public static String privacyPolicyUrl = "";
    /** Hides WeChat login when set. */
    public static boolean wxLoginDisabled = false;
    /** Pay through the WeChat / Alipay H5 pages instead of the apps. */
    public static boolean wxH5Enabled = false;
    public static boolean aliH5Enabled = false;
    /** Charges 0.01 instead of the price; off in this build. */
    public static boolean testPayEnabled = false;
}
