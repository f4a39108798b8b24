// Stand-in for Umeng social sign-in's SHARE_MEDIA (a sign-in service, not rebuilt): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
