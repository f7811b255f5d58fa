package com.zenrotor.huounion.sdk.util;

import android.util.Log;

import com.zenrotor.huounion.sdk.Constants;

/**
 * Console log under one global tag. A call with several arguments whose first one is a String
 * uses that String as a tag shown in front of the message; the other arguments are joined with
 * spaces. A call with one argument logs it as the message.
 */
public final class LogUtils {

    private static final Config CONFIG = new Config();
    private static final String BORDER = "----------------------------------------";

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int level, Object... contents) {
        if (!CONFIG.logSwitch || level < CONFIG.consoleFilter) {
            return;
        }
        String msg = format(contents);
        if (CONFIG.borderSwitch) {
            write(level, BORDER);
        }
        write(level, msg);
        if (CONFIG.borderSwitch) {
            write(level, BORDER);
        }
    }

    private static String format(Object... contents) {
        if (contents == null || contents.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int first = 0;
        if (contents.length > 1 && contents[0] instanceof String) {
            sb.append('[').append(contents[0]).append("] ");
            first = 1;
        }
        for (int i = first; i < contents.length; i++) {
            if (i > first) {
                sb.append(' ');
            }
            sb.append(String.valueOf(contents[i]));
        }
        return sb.toString();
    }

    private static void write(int level, String msg) {
        String tag = CONFIG.globalTag;
        switch (level) {
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            default:
                Log.e(tag, msg);
                break;
        }
    }

    /**
     * Log settings: global tag, on/off switch, lowest level written (android.util.Log levels)
     * and a border line around each message.
     */
    public static class Config {
        private volatile String globalTag = Constants.SDK_TAG;
        private volatile boolean logSwitch = true;
        private volatile int consoleFilter = Log.VERBOSE;
        private volatile boolean borderSwitch = false;

        public Config setGlobalTag(String tag) {
            if (tag != null && tag.trim().length() > 0) {
                globalTag = tag;
            }
            return this;
        }

        public Config setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Config setConsoleFilter(int level) {
            consoleFilter = level;
            return this;
        }

        public Config setBorderSwitch(boolean on) {
            borderSwitch = on;
            return this;
        }
    }
}
