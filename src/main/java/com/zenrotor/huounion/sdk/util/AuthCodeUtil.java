package com.zenrotor.huounion.sdk.util;

/**
 * Decoding is NOT implemented: authcodeDecode hands back its input unchanged. The four strings
 * that ChannelFixHideUtil keeps encoded stay encoded; nothing here can decode them.
 */
public final class AuthCodeUtil {

    private AuthCodeUtil() {
    }

    /**
     * Returns str as given; key is not used.
     */
    public static String authcodeDecode(String str, String key) {
        return str;
    }
}
