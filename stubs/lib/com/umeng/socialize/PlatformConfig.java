// Stand-in for Umeng social sign-in's PlatformConfig (a sign-in service, not rebuilt): the stand-in UMShareAPI
// reaches no WeChat server, so it needs no app keys.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
