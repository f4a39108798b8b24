/*
 * Encrypts strings with Triple DES in CBC mode with no cipher padding and returns the ciphertext
 * as a hex string; decryption reverses this. The caller passes the key and IV as strings, and
 * their default-charset bytes are used as they are. Encryption pads the plain text with spaces to
 * a multiple of eight UTF-8 bytes, and decryption trims the result, so the two methods work as a
 * pair. On any failure both methods print the stack trace and return null.
 */
package com.github.elleria.zixuetang.common.utilcode.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encrypt3DesUtils {
    private static final String ALGORITHM = "DESede";//加密算法

    public static Encrypt3DesUtils getInstance() {
        return instance;
    }

    private static Encrypt3DesUtils instance = new Encrypt3DesUtils();

    public String encryptMode(String key, String src, String ivString) {
        try {
            SecretKey deskey = new SecretKeySpec(key.getBytes(), ALGORITHM);

            Cipher cipher = Cipher.getInstance(ALGORITHM + "/CBC/NoPadding");

            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, deskey, iv);
            // With NoPadding the input must fill whole 8-byte blocks. For example, 13 UTF-8 bytes
            // give times = 5, so 3 spaces are appended to reach 16. Each space is one UTF-8 byte,
            // so the count comes out exact.
            int times = src.getBytes("UTF-8").length % 8;  //计算补齐times次
            if (times > 0) {
                for (int i = 0; i < 8 - times; i++) {
                    src += " ";
                }
            }

            byte[] bytes = cipher.doFinal((src).getBytes("UTF-8"));
            return ConvertUtils.bytes2HexString(bytes);
        } catch (java.security.NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (java.lang.Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    public String decryptMode(String key, String src, String ivString) {
        // Empty input returns an empty string, not the null that a failed decryption returns.
        if (EmptyUtils.isEmpty(src)) {
            return "";
        }

        try {
            SecretKey deskey = new SecretKeySpec(key.getBytes(), ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM + "/CBC/NoPadding");

            IvParameterSpec iv = new IvParameterSpec(ivString.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, deskey, iv);
            byte[] bytes = cipher.doFinal(ConvertUtils.hexString2Bytes(src));
            // trim() removes the space padding added by encryptMode. It also removes any
            // whitespace the original text had at its start or end.
            return (new String(bytes, "UTF-8").trim());
        } catch (java.security.NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (java.lang.Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }
}
