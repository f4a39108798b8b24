/*
 * Builds and caches device identifiers by hashing strings read from the phone. getDeviceId joins
 * the IMEI, a digit string derived from Build fields and the serial, while getDenyDeviceId joins
 * only the last two. Each joined string goes through MD5.md5 and is kept both in a field of this
 * object and in SPUtils, so later calls return the stored value instead of recomputing. Each
 * helper getter caches its raw value in a field and swallows exceptions, which leaves the field
 * unset so the next call retries.
 */
package com.brasaza.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.TextUtils

object DeviceUtil {
    /**
     * Each field is reassigned only while it is null or empty, so once it holds a non-empty value
     * that value lasts for the life of the process.
     */
    private var deviceId: String? = null
    private var deviceIdDeny: String? = null
    private var imei: String? = null
    private var buildInfo: String? = null
    private var serial: String? = null

    /**
     * 获取设备唯一标识
     */
    fun getDeviceId(context: Context): String? {
        if (TextUtils.isEmpty(deviceId)) {
            if (TextUtils.isEmpty(deviceId)) {
                // The key "devicedId" must stay exactly as spelled, or identifiers already saved
                // under it are no longer found and a new one is computed.
                deviceId = SPUtils.getString(context, "devicedId")
            }
            if (TextUtils.isEmpty(deviceId)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Starting from "" lets the parts be appended. If all three parts are empty,
                    // the field stays "" and nothing is saved, so the next call tries again.
                    deviceId = ""
                    // These locals shadow the object's fields of the same name; the fields
                    // themselves are filled inside the getters.
                    val imei = getImei(context)
                    val buildInfo = getBuildInfo()
                    val serial = getSerial()
                    if (!TextUtils.isEmpty(imei)) {
                        deviceId += imei
                    }
                    if (!TextUtils.isEmpty(buildInfo)) {
                        deviceId += buildInfo
                    }
                    if (!TextUtils.isEmpty(serial)) {
                        deviceId += serial
                    }
                    if (!TextUtils.isEmpty(deviceId)) {
                        // The raw concatenation is replaced by its hash before storing, so SPUtils
                        // only ever holds the hashed form.
                        deviceId = MD5.md5(deviceId!!)
                        SPUtils.put(context, "devicedId", deviceId!!)
                    }
                }
            }
        }
        return deviceId
    }

    /**
     * 获取没有IMEI设备唯一标识
     */
    fun getDenyDeviceId(context: Context): String? {
        if (TextUtils.isEmpty(deviceIdDeny)) {
            if (TextUtils.isEmpty(deviceIdDeny)) {
                deviceIdDeny = SPUtils.getString(context, "denyDeviceId")
            }
            if (TextUtils.isEmpty(deviceIdDeny)) {
                // This branch runs only when READ_PHONE_STATE is not granted. With the permission
                // granted and nothing stored, the method returns whatever SPUtils gave.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    deviceIdDeny = ""
                    val buildInfo = getBuildInfo()
                    val serial = getSerial()
                    if (!TextUtils.isEmpty(buildInfo)) {
                        deviceIdDeny += buildInfo
                    }
                    if (!TextUtils.isEmpty(serial)) {
                        deviceIdDeny += serial
                    }
                    if (!TextUtils.isEmpty(deviceIdDeny)) {
                        deviceIdDeny = MD5.md5(deviceIdDeny!!)
                        SPUtils.put(context, "denyDeviceId", deviceIdDeny!!)
                    }
                }
            }
        }
        return deviceIdDeny
    }

    /**
     * 获取设备的 IMEI
     */
    @SuppressLint("HardwareIds")
    private fun getImei(context: Context): String? {
        if (TextUtils.isEmpty(imei)) {
            // Any exception leaves imei null, so the next call tries again. The value read here is
            // TelephonyManager.deviceId.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    imei = tm.deviceId
                } catch (e: Exception) {
                }

            }
        }
        return imei
    }

    /**
     * 获取设备硬件码
     */
    private fun getBuildInfo(): String? {
        if (TextUtils.isEmpty(buildInfo)) {
            try {
                // Yields "35" followed by 13 digits, each the length of one Build field modulo 10,
                // so a successful result is 15 characters; for example, a BRAND of length 6 adds 6
                // and a MODEL of length 12 adds 2.
                buildInfo =
                        ("35"
                                + "${Build.BOARD.length % 10}"
                                + "${Build.BRAND.length % 10}"
                                + "${Build.CPU_ABI.length % 10}"
                                + "${Build.DEVICE.length % 10}"
                                + "${Build.DISPLAY.length % 10}"
                                + "${Build.HOST.length % 10}"
                                + "${Build.ID.length % 10}"
                                + "${Build.MANUFACTURER.length % 10}"
                                + "${Build.MODEL.length % 10}"
                                + "${Build.PRODUCT.length % 10}"
                                + "${Build.TAGS.length % 10}"
                                + "${Build.TYPE.length % 10}"
                                + "${Build.USER.length % 10}")
            } catch (ignored: Exception) {
            }

        }
        return buildInfo
    }

    /**
     * 获取设备串号
     */
    private fun getSerial(): String? {
        if (TextUtils.isEmpty(serial)) {
            try {
                // As with the other getters, an exception leaves serial unset, so a later call
                // reads Build.SERIAL again.
                serial = Build.SERIAL
            } catch (ignored: Exception) {
            }

        }
        return serial
    }
}
