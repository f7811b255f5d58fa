/*
 * Schedules and cancels a repeating alarm that starts a service, and binds or unbinds
 * OnlineService against the Activity held by HuoUnionSDK. The start and stop methods build the
 * same Intent from the service class and action with request code 0, so the PendingIntent built
 * when stopping matches the scheduled one and cancel removes it. bindOnlineService returns its
 * connection, and the caller must keep it and later pass it to unBindOnlineService.
 */
package com.zenrotor.huounion.sdk.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.service.OnlineService;

/**
 * 在线日志工具类
 */

public class OnlineLogUtils {

    /**
     * @param seconds       间隔时间，单位为“秒”
     * @param serviceClass  启动的服务 class
     * @param actionName 启动 service 需要传入的 action
     */
    public static void startPollingService(Context context, int seconds, Class<?> serviceClass,
                                           String actionName) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(actionName);

        //PendingIntent 的 FLAG_UPDATE_CURRENT，已存在时用新的Intent更新
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // Newer Android versions require an explicit mutability flag on PendingIntents, so
        // IMMUTABLE is added from API 23 on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 together with the Intent's class and action identifies this
        // PendingIntent. The first run fires at the current elapsed time, then every 1000 *
        // seconds ms, so 30 gives 30000. ELAPSED_REALTIME does not wake a sleeping device.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,  flag);
        //每隔 seconds 秒启动一次服务
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(), 1000 * seconds, pendingIntent);
    }

    /**
     * @param serviceClass 服务 class
     * @param actionName   action
     */
    public static void stopPollingService(Context context, Class<?> serviceClass, String actionName) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(actionName);
        //PendingIntent 的 FLAG_UPDATE_CURRENT，已存在时用新的Intent更新
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Rebuilds an equal PendingIntent, so stopping needs the same service class and action
        // that were used to start.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,  flag);
        alarmManager.cancel(pendingIntent);
    }


    /**
     * 绑定在线服务，返回用于解绑的连接
     */
    public static ServiceConnection bindOnlineService() {

        // The callbacks do nothing; the object serves only as the handle that unBindOnlineService
        // needs.
        ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };

        // The bind goes to the Activity the SDK currently holds, and the unbind is made on
        // whatever Activity it holds at that later time.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        // A missing or finishing Activity skips the bind, but the unused connection is still
        // returned.
        if (null != activity && !activity.isFinishing()) {
            Intent bindIntent = new Intent(activity, OnlineService.class);
            try {
                // BIND_AUTO_CREATE starts the service if it is not already running; any exception
                // is printed and swallowed.
                activity.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);//绑定服务
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return serviceConnection;
    }

    /**
     * 解绑在线服务
     */
    public static void unBindOnlineService(ServiceConnection serviceConnection) {
        // Skipped only when the Activity is null; a finishing one (HuoUnionSDK.onDestroy) is
        // unbound too. Unbinding a connection that was never bound throws, and that is caught here.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (null != activity) {
            try {
                activity.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
