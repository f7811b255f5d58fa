package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the app's SDK settings: the developer properties in assets, the manifest meta-data and
 * channel ids written into the APK's META-INF. Each takes the context it is given, as they run
 * in attachBaseContext.
 */
public final class SDKTools {

    private SDKTools() {
    }

    /**
     * assets/huounion_developer_config.properties read as UTF-8; empty params when absent.
     */
    public static SDKParams getSDKParams(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(Constants.HS_ASSERT_CONFIG_PROPERTY);
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            LogUtils.e("SDKTools", "no " + Constants.HS_ASSERT_CONFIG_PROPERTY + ": " + e.getMessage());
        } finally {
            CloseUtils.closeIO(in);
        }
        return new SDKParams(properties);
    }

    /**
     * The application's meta-data from the manifest; an empty Bundle when there is none.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * The id after the prefix in the first entry "META-INF/&lt;prefix&gt;&lt;id&gt;" of the installed
     * APK, e.g. "123" for META-INF/huounionad_123; null when there is none or the APK cannot be read.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start) && name.length() > start.length()) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(zipFile);
        }
        return null;
    }

    /**
     * True when the file can be opened from the app's assets.
     */
    public static boolean assetsFileExist(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CloseUtils.closeIO(in);
        }
    }
}
