// Stand-in for Umeng social sign-in's UMShareAPI (a sign-in service, not rebuilt). It signs in to no server: the
// WeChat account it answers with is named by the system properties weixin.openid and weixin.unionid,
// weixin.installed=false makes WeChat count as not installed, and weixin.refused=true makes every
// authorization fail, so that every login path can be tried.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return Boolean.parseBoolean(System.getProperty("weixin.installed", "true"));
    }

    /** Keeps no authorisation between sign-ins, so there is none to delete. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    /** Answers on the main thread, after this call returns, with the account's openid and unionid, or refused. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<>();
        data.put("openid", System.getProperty("weixin.openid", "wx-openid-demo"));
        data.put("unionid", System.getProperty("weixin.unionid", "wx-unionid-demo"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (Boolean.getBoolean("weixin.refused")) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Exception("authorization refused"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                }
            }
        });
    }

    /** Opens no sign-in screen, so no result is meant for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
