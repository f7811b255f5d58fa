package com.zenrotor.huounion.sdk.util;

import android.util.Log;

/**
 * Writes error-level log lines only while the static isPrint switch, set through initialize, is
 * on. Every overload returns Log.e's result when it prints and -1 when it skips. The tag and
 * switch are static and shared by all callers, and setTag changes the tag only for the
 * single-argument overload.
 */
public final class HuoUnionLog {

    private HuoUnionLog() {
    }

    private static String defaultTag = "HuoUnionLog";
    /**
     * Off by default, so nothing prints until initialize(true) is called.
     */
    private static boolean isPrint = false;

    public static void setTag(String tag) {
        defaultTag = tag;
    }

    public static void initialize(boolean isPrintLog) {
        isPrint = isPrintLog;
    }

    public static int e(String msg) {
        if (isPrint == true && msg != null) {
            return Log.e(defaultTag, msg);
        }
        return -1;
    }

    public static int e(String tag, String msg) {
        if (isPrint == true && msg != null) {
            return Log.e(tag, msg);
        }
        return -1;
    }

    /**
     * Unlike the String overloads, this one has no null check on the message; the text is built by
     * getLogMessage.
     */
    public static int e(String tag, Object... msg) {
        if (isPrint) {
            return Log.e(tag, getLogMessage(msg));
        }
        return -1;
    }

    /**
     * Appends each non-null item followed by a comma, so ("a", null, 3) gives "a,3,"; a null or
     * empty array gives "".
     */
    private static String getLogMessage(Object... msg) {
        if (msg != null && msg.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < msg.length; i++) {
                Object msgValue = msg[i];
                if (msgValue != null) {
                    sb.append(msgValue.toString());
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return "";
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (isPrint == true && msg != null) {
            return Log.e(tag, msg, tr);
        }
        return -1;
    }

    /**
     * 输出错误日志到系统日志
     *
     * @param obj 输出的对象类，通过该类获得输出Log的类名
     * @param msg 输出的消息内容
     * @return Log输出的结果，-1表示未输出
     */
    public static int e(Object obj, String msg) {
        // obj must be non-null while printing, because its simple class name becomes the tag.
        if (isPrint) {
            return Log.e(obj.getClass().getSimpleName(), msg);
        }
        return -1;
    }
}
