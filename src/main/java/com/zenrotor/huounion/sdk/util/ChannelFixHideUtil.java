/*
 * Holds four encoded strings that the static block decodes with AuthCodeUtil and AUTH_KEY when the
 * class loads. setWvDebug uses two of the decoded values: one names a class, the other a method
 * called on it through ReflectUtils with a single boolean. getUserUa returns "" and preHandle does
 * nothing.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;

public class ChannelFixHideUtil {
    public static final String AUTH_KEY = "625d4d6f3b14f9f3a6c0c1af64016f4d";

    public static String wvName = "c4pobGVTLTRjUm0mX0t3eUBFQVVGXh1lIgIMdCU5LSEmeC10Hi00dUxwLmp6DTVgFzRm";
    public static String wvDebugMethod = "b13wGDc1W0xJKAptO1doTmBlJDpRA1RsVgYFT3VgH0dzOFwCEENucBwbWjhADW1HDyAMb1FZOSZ7TlY=";
    public static String wvsettingMethod = "5vw8dTxvGyoSJHBABx45C08cdRkqIn8hUnErCnFlcCpqVmlRMQRDNg==";
    public static String getUAMethod = "ty2wfRB0AmArDxl2elRGFUA2bTcTfzESKmkzaBVxSiRoM2k/T0dyKCl4BgoIJ2Q=";

    static {
        //解码
        wvName = AuthCodeUtil.authcodeDecode(wvName, AUTH_KEY);
        // The fields are replaced in place, so any later read sees the decoded values, never the
        // encoded ones.
        wvDebugMethod = AuthCodeUtil.authcodeDecode(wvDebugMethod, AUTH_KEY);
        wvsettingMethod = AuthCodeUtil.authcodeDecode(wvsettingMethod, AUTH_KEY);
        getUAMethod = AuthCodeUtil.authcodeDecode(getUAMethod, AUTH_KEY);
    }

    public static String getUserUa(Context context) {
        return "";
    }

    public static void setWvDebug(boolean b) {
        // The class is looked up by name on every call, and b is passed as the only argument.
        ReflectUtils.reflect(wvName).method(wvDebugMethod, b);
    }

    public static void preHandle() {
    }

}
