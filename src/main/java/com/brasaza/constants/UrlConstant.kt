/*
 * Holds the server base address, a media host, a share page address and an image query suffix.
 */
package com.brasaza.constants

object UrlConstant {
    const val BASE_URL = "http://203.0.113.10:9001/"

    const val QINIUYUN_CROP_URL = "?imageMogr2/gravity/Center/crop/!400x560a5-120/format/webp/blur/1x0/quality/75|imageslim"

    const val ZIXUETANGQNURL = "http://media.example/"

    const val shareUrl = "https://share.example/userms/view/index"

}
