package com.jalbedor.login.ui.api;

import com.jalbedor.lib.ads.ServerUrls;

/**
 * The account server's endpoints on {@link ServerUrls#appInHost}. Several callers name one
 * endpoint differently; each name holds the same address.
 */
public class ApiUrls {
    public static String anonymousLoginUrl = ServerUrls.appInHost + "api/User/AnonymousLogin";
    public static String anonymousUrl = anonymousLoginUrl;
    public static String ANONYMOUS_LOGIN = anonymousLoginUrl;
    public static String verifyCodeUrl = ServerUrls.appInHost + "api/User/SendVerifyCode";
    public static String phoneLoginUrl = ServerUrls.appInHost + "api/User/PhoneLogin";
    public static String wxLoginUrl = ServerUrls.appInHost + "api/User/WxLogin";
    public static String loginWithCodeUrl = wxLoginUrl;
    public static String phoneAuthUrl = ServerUrls.appInHost + "api/User/PhoneAuthLogin";
    public static String userInfoUrl = ServerUrls.appInHost + "api/User/GetUserInfo";
    public static String USER_INFO = userInfoUrl;
    public static String updateUserInfoUrl = ServerUrls.appInHost + "api/User/UpdateUserInfo";
    public static String agreementInfoUrl = ServerUrls.appInHost + "api/App/GetAgreementConfig";
    public static String loginParamUrl = agreementInfoUrl;
    public static String agreementConfigUrl = agreementInfoUrl;
    public static String QUERY_TRANSACTION = ServerUrls.appInHost + "api/Pay/QueryTransaction";
    public static String TICKET_LIST_URL = ServerUrls.appInHost + "api/Ticket/GetTicketList";
    public static String USER_COUPONS_URL = ServerUrls.appInHost + "api/Ticket/GetUserTickets";
    public static String EXCHANGE_CODE = ServerUrls.appInHost + "api/Ticket/ExchangeCode";
    /** The agreement pages, filled from the agreement config reply. */
    public static String userAgreementUrl = "";
    public static String privacyPolicyUrl = "";
    /** Hides WeChat login when set. */
    public static boolean wxLoginDisabled = false;
}
