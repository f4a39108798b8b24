/*
 * Encrypts strings with AES/ECB/PKCS5Padding and returns one-line Base64; decode reverses this.
 * Both methods build the key from the UTF-8 bytes of hexKey, so text encoded here decodes only
 * with the same key.
 */
package com.brasaza.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

internal object AESUtil {

    // 使用 128 位密钥
    private var ALGORITHM = "AES"

    private var ALGORITHM_STR = "AES/ECB/PKCS5Padding"

    private var hexKey = "YOUR_AES_KEY_16B"

    fun encode(data: String): String {
        // The key is the raw UTF-8 bytes of hexKey, not parsed hex, so its byte length must be a
        // valid AES key size or init throws.
        val skeySpec = SecretKeySpec(hexKey.toByteArray(), ALGORITHM)
        //处理密钥
        val cip = Cipher.getInstance(ALGORITHM_STR)
        cip.init(Cipher.ENCRYPT_MODE, skeySpec)
        //加密
        val enData = data.toByteArray()
        return Base64.encodeToString(cip.doFinal(enData), Base64.DEFAULT)
            .replace("\r\n", "") //默认会自动换行,替换掉
            .replace("\r", "")
            .replace("\n", "");
    }

    fun decode(base64Data: String): String {
        val skeySpec = SecretKeySpec(hexKey.toByteArray(), ALGORITHM)
        //密钥
        val decoded = Base64.decode(base64Data, Base64.DEFAULT) //先解码
        val cipher = Cipher.getInstance(ALGORITHM_STR)
        cipher.init(Cipher.DECRYPT_MODE, skeySpec)
        // Kotlin's String(bytes) decodes as UTF-8, matching the toByteArray in encode.
        return String(cipher.doFinal(decoded))
    }

    private fun hex2byte(str: String): ByteArray { // 字符串转二进制
        // Odd-length input is padded with a leading zero, so "abc" becomes "0abc" and yields two
        // bytes.
        return if (str.length % 2 == 0) hex2byte(str.toByteArray(), 0, str.length shr 1) else hex2byte("0$str")
    }

    private fun hex2byte(b: ByteArray, offset: Int, len: Int): ByteArray {
        val d = ByteArray(len)
        var i = 0
        while (i < len * 2) {
            // Even positions fill the high nibble: for "1f", i=0 stores 1 shl 4 = 16, then i=1 ORs
            // in 15, giving 31.
            val shift = if (i % 2 == 1) 0 else 4
            d[i shr 1] = (d[i shr 1].toInt() or (Character.digit(b[offset + i].toInt().toChar(), 16) shl shift)).toByte()
            i++
        }
        return d
    }
}
