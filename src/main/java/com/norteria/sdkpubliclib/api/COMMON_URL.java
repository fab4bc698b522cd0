/*
 * Holds the server endpoint strings the SDK calls, built once when the class loads by joining a
 * few base hosts with fixed paths. A static block sets the bases (hostName, tokenHost, urlHost,
 * LOG_HOST, and the scheme http and domain label com) according to manifestUrl, and the endpoints
 * after it are derived from those values. Java runs static field initializers and static blocks in
 * textual order, so fields declared after the block see the chosen bases. Most endpoints are
 * final. The public non-final ones and bindStatus can be reassigned by other code at run time,
 * which does not change values already derived from them.
 */
package com.norteria.sdkpubliclib.api;

public final class COMMON_URL {

    /**
     * Assigned in its initializer, before the static block runs, so the block can replace it
     * before any log endpoint is built from it.
     */
    private static String LOG_HOST = "https://log.sdkvendor.com.example/";
    private static String hostName;
    public static String http ;
    public static String com ;
    private static String tokenHost;
    private static String urlHost;
    public static String URL_PAY ;
    public static String URL_LOGIN ;
    public static String URL_USER_CNTER;
    public static final String LOGIN_WEB ;
    public static final String CUSTOMER_SERVICE ;
    public static String URL_CUSTOMER;
    public static String URL_GIFT;
    public static String URL_NEWGAME;

    public static final String CHECK_BOUND_PHONE ;
    public static final String SHOW_STATUS ;
    public static final String PAY ;
    public static final String ACCESS_TOKEN_URL;
    public static final String EXCEPTION_LOG;
    public static final String LOGIN_PAGE_COMPLETE_LOG;
    public static final String SERVER_PAGE_LOG;
    public static final String ROLE_CREATE_LOG;
    public static final String ROLE_CREATE_SUCCESS_LOG;
    public static final String ENTER_GAME_LOG;
    public static final String URL_INTERFACE;
    public static final String YSDK_ORDER_STATUS ;
    public static final String YSDK_ORDER_CHECK;
    public static String bindStatus = "0";

    static {
        // Value 1 or 2 switches to an alternative host set; any other value keeps the defaults
        // assigned just below.
        int manifestUrl = 0;
        http = "https";
        com = "com";
        hostName = "https://h5.paygateway.example/";
        tokenHost = "https://h5.paygateway.example/";
        urlHost = "https://h5.paygateway.example/";

        if (manifestUrl == 1) {  //调试域名
            http = "http";
            com = "cn";
            hostName = "http://172.16.71.245:8088/";
            tokenHost = "http://apirm.sdkvendor.com.example/";
            urlHost = "http://apirm.sdkvendor.com.example/";
            LOG_HOST = "http://log.sdkvendor.cn.example/";
        }else if (manifestUrl == 2) {
            hostName = "http://h5.altportal.example/";
            tokenHost = "http://h5.altportal.example/";
            urlHost = "http://h5.altportal.example/";
        }

        // URL_PAY uses hostName, while PAY below uses tokenHost; AndroidPayImpl.doPay posts to
        // PAY.
        URL_PAY = hostName + "h5sdk/charge";
        URL_LOGIN = hostName + "h5sdk/apiYellowLogin/";
        LOGIN_WEB = hostName + "h5sdk/apiBlueLogin";
        CUSTOMER_SERVICE = hostName + "h5sdk/suspend";

        // URL_LOGIN ends in "/", so these join without a doubled or missing slash, e.g. hostName +
        // "h5sdk/apiYellowLogin/personal".
        URL_USER_CNTER = URL_LOGIN+ "personal";
        URL_CUSTOMER = hostName + "h5sdk/suspend";
        URL_GIFT = URL_LOGIN + "arrived";
        URL_NEWGAME = URL_LOGIN + "newgames";

        // Scheme and one domain label come from http and com, so a host switch in the block
        // changes both together.
        CHECK_BOUND_PHONE = http + "://oauth.sdkvendor."+com+".example/user/checkBindTel";
        SHOW_STATUS = tokenHost + "pay/pay-type";
        PAY= tokenHost + "pay/pay";
        ACCESS_TOKEN_URL = tokenHost + "oauth/token";

        // Built from LOG_HOST as it stands after the branch above, not its initializer value.
        EXCEPTION_LOG = LOG_HOST + "Appdata/exception";
        LOGIN_PAGE_COMPLETE_LOG = LOG_HOST + "Appdata/loginPageComplete";
        SERVER_PAGE_LOG = LOG_HOST + "Appdata/serverPage";
        ROLE_CREATE_LOG = LOG_HOST + "Appdata/roleCreate";
        ROLE_CREATE_SUCCESS_LOG = LOG_HOST + "Appdata/roleCreateSuccess";
        ENTER_GAME_LOG = LOG_HOST + "Appdata/enterGame";

        URL_INTERFACE = urlHost + "oauth/game-client-url";
        YSDK_ORDER_STATUS = tokenHost + "pay/pay-res/pay_type/22/sdk_version/3.0.1";
        YSDK_ORDER_CHECK = tokenHost + "pay/ysdkPayCheck";
    }

    /**
     * These run after the static block because they come later in the text; placed above it,
     * tokenHost would still be null and concatenation would give "nullpay/generateMsg/24".
     */
    public static final String GENRATE_MSG = tokenHost + "pay/generateMsg/24";
    public static final String HUAWEI_CHECK = tokenHost + "oauth/thirdAuthorize/3";
    public static final String HUAWEI_PARAMS = tokenHost + "oauth/thirdSdkParams/3";
    public static final String THIRD_SDK_MAP = tokenHost + "oauth/thirdSdkMapUser";
    public static final String THIRD_SDK_STATUS = tokenHost + "oauth/ysdk-status";
    public static final String MIUI_CHECK = tokenHost +"oauth/thirdAuthorize/4";
    public static final String OPPO_CHECK = tokenHost +"oauth/thirdAuthorize/5";
    public static final String OPPO_PAY = tokenHost +"pay/generateMsg/28";
    public static final String VIVO_CHECK = tokenHost +"oauth/thirdAuthorize/6";
    public static final String VIVO_PAY = tokenHost +"pay/generateMsg/29";
    public static final String UCJY_CHECK = tokenHost + "oauth/thirdAuthorize/7";
    public static final String UCJY_PAY = tokenHost + "pay/generateMsg/30";
    public static final String MEIZU_CHECK = tokenHost + "oauth/thirdAuthorize/8";
    public static final String MEIZU_PAY = tokenHost + "pay/generateMsg/31";
    public static final String COOLPAD_CHECK = tokenHost +"oauth/thirdAuthorize/9";
    public static final String JINLI_CHECK = tokenHost +"oauth/thirdAuthorize/10";
    public static final String JINLI_PAY = tokenHost + "pay/generateMsg/33";
    public static final String LENOVO_CHECK = tokenHost +"oauth/thirdAuthorize/11";
    public static final String LENOVO_PAY = tokenHost +"pay/generateMsg/34";
    public static final String QIHOO_CHECK = tokenHost +"oauth/thirdAuthorize/12";
    public static final String QIHOO_PAY = tokenHost +"pay/generateMsg/35";
    public static final String BAIDU_CHECK = tokenHost +"oauth/thirdAuthorize/13";

    public static final String TT_LOG = tokenHost + "play/tt_log";
    /**
     * Unlike its neighbours, built on LOG_HOST rather than tokenHost.
     */
    public static final String ACTIVATION = LOG_HOST + "data/attribute";

    public static final String UNION_REST_PASSWORD = http + "://oauth.sdkvendor."+com+".example/user/userChangePwd";
    public static final String BIND_TEL = http + "://oauth.sdkvendor."+com+".example/user/bindTel";
    public static final String USER_CENTER = http + "://lianyun.sdkvendor."+com+".example/index/index";
    public static final String BIND_PHONE = http + "://lianyun.sdkvendor."+com+".example/index/bindTel?bind_type=1";

    /**
     * Reads bindStatus on every call, so with the default "0" it returns URL_USER_CNTER +
     * "?bind_status=0", and a later change to bindStatus shows up on the next call.
     */
    public static String getUserCenter(){
        return URL_USER_CNTER + "?bind_status=" + bindStatus ;
    }
    /**
     * These three constants are built from the same expression and hold equal strings.
     */
    public final static String GIFT = http + "://bbs.sdkvendor."+com+".example/";
    public final static String URL_ACTIVITY = http + "://bbs.sdkvendor."+com+".example/";
    public final static String HOME_PAGE = http + "://bbs.sdkvendor."+com+".example/";
    /**
     * Built on urlHost, the same base URL_INTERFACE uses.
     */
    public final static String EXIT_NOTICE = urlHost + "user/exitNotice";

}
