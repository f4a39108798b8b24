// Stand-in for Umeng social sign-in's WXCallbackActivity (a sign-in service, not rebuilt): the screen WeChat opens
// with its answer; the stand-in UMShareAPI never goes through WeChat, so it is a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
