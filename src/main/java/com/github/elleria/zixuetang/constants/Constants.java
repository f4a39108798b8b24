/*
 * Holds shared key strings for third-party login fields, login parameters, device and user-info
 * storage, and request metadata. It also holds the default HTTP timeout in milliseconds. Every
 * field except the timeout is a final string.
 */
package com.github.elleria.zixuetang.constants;

public class Constants {
    /**
     * The PARAM_ keys are all lower case, for example "openid" and "unionid".
     */
    public static final String PARAM_uid = "uid";
    public static final String PARAM_openid = "openid";
    public static final String PARAM_name = "name";
    public static final String PARAM_gender = "gender";
    public static final String PARAM_iconurl = "iconurl";
    public static final String PARAM_authchanl = "authchanl";
    public static final String PARAM_unionid = "unionid";

    /**
     * These match the PARAM_ keys only up to case ("openId" against "openid"), so the two sets are
     * not interchangeable.
     */
    public static final String Login_openId = "openId";
    public static final String Login_unionId = "unionId";
    public static final String Login_channel = "channel";

    //初始网络请求超时时间
    public static int HTTP_TIMEOUT = 10 * 1000;

    /**
     * These values are the names under which data is stored, not the data itself.
     */
    public static final String DEVICE_INFO = "device-info";
    public static final String USER_INFO_KEY = "app-user-info-key";

    /**
     * These name fields attached to requests, such as a device value, a signature and a request
     * id.
     */
    public static final String DEVICE = "device";
    public static final String SIGN = "sign";
    public static final String REQUESTID = "requestId";
    public static final String IMEI = "imei";
    public static final String YNS_APP_VERSION = "version";
    public static final String YNS_CHANELSOURCE = "source";
    public static final String CLIENTID = "getTuiClientId";
    public static final String UNKNOW_ID = "YZadZjYx";
    public static final String DEVICEID = "deviceId";

}
