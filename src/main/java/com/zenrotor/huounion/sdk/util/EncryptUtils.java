/*
 * String hashing and URL-encoding helpers. md5 and sha return lowercase hex of the digest, and
 * md5AndUpperCase upper-cases the md5 result. toURLEncoded returns "" for null, empty input or
 * failure.
 */
package com.zenrotor.huounion.sdk.util;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    public static String md5AndUpperCase(String src) {
        return md5(src).toUpperCase();
    }

    /**
     * Encrypts the string to MD5 format defined by algorithm MD5.
     * 
     * @param str
     *            - the string to encrypt.
     * @return returns the MD5 encrypted value of the given string.
     */
    public static String md5(String str) {
        byte[] b;
        String md5str = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, whereas encrypt uses UTF-8, so hashes of
            // non-ASCII text may differ between md5 and sha.
            digest.update(str.getBytes());
            b = digest.digest();
            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Signed bytes are shifted into 0..255 and padded to two digits. For example, -1
                // becomes 255, giving "ff", and 10 becomes "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            md5str = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5str;
    }

    /**
     * SHA加密
     */
    public static String sha(String src) {
        // MessageDigest.getInstance matches names case-insensitively. "SHA" is the standard alias
        // for SHA-1, giving 40 hex characters.
        return encrypt(src, "sha");
    }

    private static String encrypt(String str, String method) {
        String results = null;

        // Null or whitespace-only input returns null without hashing.
        if (str == null || str.trim().length() == 0) {
            return results;
        }
        if (method == null || method.trim().length() == 0) {
            // 默认MD5算法
            method = "MD5";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(method);
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
            results = hex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 转换urlencode的字符串
     */
    public static String toURLEncoded(String ustring) {
        if (null == ustring || ustring.equals("")) {
            return "";
        }
        String urlencode = "";
        try {
            // Encodes with the default charset and decodes as UTF-8; the text is unchanged when
            // the default charset is UTF-8. URLEncoder then encodes it as UTF-8, with spaces
            // becoming "+".
            String tmpstr = new String(ustring.getBytes(), "UTF-8");
            urlencode = URLEncoder.encode(tmpstr, "UTF-8");
        } catch (Exception e) {
            return "";
        }
        return urlencode;
    }

    private static String hex(final byte[] results) {
        StringBuilder md5sbStringBuilder = new StringBuilder();
        for (byte b : results) {
            // OR with 0x100 forces three hex digits, and substring(1,3) keeps the last two.
            // Example: byte 0x0a becomes 0x10a, written "10a", which yields "0a".
            md5sbStringBuilder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return md5sbStringBuilder.toString();
    }

}
