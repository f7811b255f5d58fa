package com.zenrotor.huounion.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;

/**
 * Online heartbeat service. The game activity binds it (OnlineLogUtils.bindOnlineService) to keep
 * it alive, and the repeating alarm of OnlineLogUtils.startPollingService starts it with
 * ACTION_START_ONLINE every heart_time seconds; each such start sends one heartbeat.
 */
public class OnlineService extends Service {

    private static final String ACTION_START_ONLINE = "com.zenrotor.huounion.sdk.action.startOnlineService";

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START_ONLINE.equals(intent.getAction())) {
            HuoUnionAppFetcher.startOnlineLog();
        }
        // The alarm starts it again at the next beat, so a killed service is not recreated.
        return START_NOT_STICKY;
    }
}
