/*
 * Holds server path suffixes that RequestManager.sendRequest appends to a base URL, such as
 * HeartbeatManager.toolUrl or loginUrl, to form the full POST address. The fields are public and
 * non-final, so any code can reassign a path at runtime and every later request uses the new
 * value.
 */
package app.sdk;

public class ApiPaths
{
    public static String mjServiceLoginPath = "/api/user/login/mjServiceLogin";
    /**
     * Posted against HeartbeatManager.loginUrl with an empty parameter map by
     * CommonApi.syncServerTime, whose reply carries the server time under the key "_".
     */
    public static String heartbeatPath = "/api/common/heartbeat";

    public static String facebookLoginPath = "/api/user/account/facebookLogin";
    public static String googleLoginPath = "/api/user/account/googleLogin";
    public static String guestLoginPath = "/api/user/account/guestLogin";
    public static String lineLoginPath = "/api/user/account/lineLogin";
    public static String twitterLoginPath = "/api/user/account/twitterLogin";
    public static String vkLoginPath = "/api/user/account/vkLogin";
    public static String mjLoginPath = "/api/user/account/mjLogin";

    /**
     * Posted against HeartbeatManager.toolUrl by CommonApi.refreshIp; the reply's result holds ip,
     * city and region.
     */
    public static String ipPath = "/api/Ip";
    public static String rechargeCreatePath = "/api/recharge/create";
    public static String rechargeProductPath = "/api/recharge/create/getProduct";
    public static String googleNotifyPath = "/api/recharge/notify/google";
    public static String huaweiNotifyPath = "/api/recharge/notify/huaweiPay";
    public static String activateReportPath = "/api/game_trace/activate_report";
    public static String adCashPath = "/api/game_trace/ad_cash";
    public static String errReportPath = "/api/game_trace/err_report";
    public static String stepReportPath = "/api/game_trace/step_report";
    public static String sdkStepReportPath = "/api/game_trace/sdk_step_report";
    public static String translationGooglePath = "/api/translation/google";
    public static String bindPath = "/api/user/account/bind";
    public static String unBindPath = "/api/user/account/unBind";
    public static String autoLoginPath = "/api/user/login/autoLogin";
    public static String closeDelPath = "/api/user/del/close";
    public static String delPath = "/api/user/del";
    public static String loginPath = "/api/user/login";
    public static String loginVerifyPath = "/api/user/login/verify";
}
