package com.zenrotor.huounion.sdk.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zenrotor.huounion.sdk.BuildInfo;
import com.zenrotor.huounion.sdk.app.AppContextHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Device, app and network facts sent with each request. Values that cannot be read are "".
 */
public final class PhoneUtil {

    private static final String PREFS = "huounion_phone";
    private static final String KEY_OPEN_CNT = "open_cnt";

    private PhoneUtil() {
    }

    private static Context context() {
        return AppContextHelper.getContext();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String getDeviceId() {
        return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * MAC of wlan0 as aa:bb:cc:dd:ee:ff (recent Android versions hide it).
     */
    public static String getLocalMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * First IPv4 address of an interface that is up and not the loopback.
     */
    public static String getHostIP() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceManufacturer() {
        return orEmpty(Build.MANUFACTURER);
    }

    public static String getDeviceModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getOS() {
        return "android";
    }

    public static String getOSVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    /**
     * Screen size in pixels as "WxH", e.g. "1080x2340".
     */
    public static String getResolution() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        try {
            NetworkInfo info = activeNetwork();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state is unknown: let the request try.
            return true;
        }
    }

    /**
     * "wifi", "mobile", another connection's type name in lower case, or "none".
     */
    public static String getNetworkType() {
        try {
            NetworkInfo info = activeNetwork();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "mobile";
            }
            return orEmpty(info.getTypeName()).toLowerCase(Locale.US);
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Subscriber id; "" without the phone permission (and always on Android 10+).
     */
    public static String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : orEmpty(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserUa(Context context) {
        return ChannelFixHideUtil.getUserUa(context);
    }

    /**
     * versionName of the game's package.
     */
    public static String getGameVersion() {
        try {
            Context c = context();
            return orEmpty(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSDKVersion() {
        return BuildInfo.VERSION_NAME;
    }

    /**
     * The union channel layer ships inside this SDK, so it has the SDK's version.
     */
    public static String getInnerChannelVersion() {
        return BuildInfo.VERSION_NAME;
    }

    /**
     * Counts app starts: returns how many were counted before this one and stores one more.
     */
    public static synchronized int getOpenCntAndAddCount() {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_OPEN_CNT, 0);
        prefs.edit().putInt(KEY_OPEN_CNT, count + 1).apply();
        return count;
    }

    /**
     * True when this process is the app's main process (named as the package). Runs from
     * attachBaseContext, before AppContextHelper is set, so it uses the given context only.
     * When the name cannot be found the process is taken as the main one.
     */
    public static boolean isCurrentMainProcess(Context context) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        return processName == null || processName.equals(context.getPackageName());
    }
}
