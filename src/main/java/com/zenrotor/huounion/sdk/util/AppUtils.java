/*
 * Reads the installed app's display label from PackageManager.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {



    /**
     * 返回当前应用名称
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            CharSequence name = pi.applicationInfo.loadLabel(pm);
            // Concatenation turns the CharSequence label into a String. If lookup or loading
            // throws, appName stays "".
            appName = name + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

}
