package com.github.elleria.zixuetang.common.utilcode.utils;

/**
 * 字节与十六进制字符串互转
 */
public class ConvertUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits per byte: {0x1F, (byte) 0xA0} gives "1FA0".
     */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] ret = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            ret[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            ret[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(ret);
    }

    /**
     * The inverse of bytes2HexString; either case is read. An odd length gets a leading 0.
     */
    public static byte[] hexString2Bytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }
        byte[] ret = new byte[hexString.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }
}
