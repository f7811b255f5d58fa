package com.zenrotor.huounion.sdk.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small store kept across starts: the privacy-policy answer, crash logs waiting for upload and
 * the day of the last SDK init.
 */
public class DailyLogStore {

    private static final String PREFS = "huounion_daily_log";
    private static final String KEY_POLICY = "policy_status";
    private static final String KEY_PENDING_LOG = "pending_log";
    private static final String KEY_LAST_INIT_DAY = "last_init_day";

    private static class InstanceHolder {
        private static final DailyLogStore instance = new DailyLogStore();
    }

    public static DailyLogStore getInstance() {
        return InstanceHolder.instance;
    }

    private DailyLogStore() {
    }

    private SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored privacy answer ("2" = agreed), "" before any.
     */
    public String getPolicyStatus() {
        return prefs().getString(KEY_POLICY, "");
    }

    public void setPrivacyState(String state) {
        prefs().edit().putString(KEY_POLICY, state).apply();
    }

    /**
     * Appends a log (a crash trace) to the pending log. Written at once, as the process may be
     * about to end.
     */
    public synchronized void saveLog(String log) {
        String pending = getPendingLog();
        String all = pending.length() == 0 ? log : pending + "\n" + log;
        prefs().edit().putString(KEY_PENDING_LOG, all).commit();
    }

    /**
     * The logs saved since the last clear, "" when none.
     */
    public synchronized String getPendingLog() {
        return prefs().getString(KEY_PENDING_LOG, "");
    }

    public synchronized void clearPendingLog() {
        prefs().edit().remove(KEY_PENDING_LOG).apply();
    }

    /**
     * True when no init was marked today (yyyyMMdd, local time).
     */
    public boolean checkFirstInitToday() {
        return !today().equals(prefs().getString(KEY_LAST_INIT_DAY, ""));
    }

    public void markInitToday() {
        prefs().edit().putString(KEY_LAST_INIT_DAY, today()).apply();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
