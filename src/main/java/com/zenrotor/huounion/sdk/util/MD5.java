/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, two per byte.
 */
package com.zenrotor.huounion.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5相关方法
 */
public class MD5 {
    public final static String TAG = MD5.class.getSimpleName();

    /**
     * 计算字符串的MD5，返回小写十六进制串
     */
    public static String md5(String str) {
        MessageDigest md5 = null;
        String digestStr = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            md5.update(str.getBytes());
            byte digestbyte[] = md5.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < digestbyte.length; i++) {
                int val = digestbyte[i];
                // Java bytes are signed; adding 256 maps, for example, -1 to 255, which prints as
                // "ff".
                if (val < 0) {
                    val += 256;
                }
                // Pads single-digit values, so 10 becomes "0a" and each byte keeps two characters.
                if (val < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            digestStr = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Stays null only when no MD5 provider exists.
        return digestStr;
    }
}
