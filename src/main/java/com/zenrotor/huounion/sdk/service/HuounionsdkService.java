/*
 * Downloads an update package: launch puts the url in an intent, onStartCommand hands it to a new
 * thread, and download streams the HTTP body into app storage while updating one notification. On
 * success it opens the system package installer and removes the notification. On failure it
 * deletes a partial file, turns the notification into an error and shows a toast. Each download
 * stops only its own startId when done, so a newer start keeps the service running.
 */
package com.zenrotor.huounion.sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.app.ToastUtils;
import com.zenrotor.huounion.sdk.util.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package on a background thread, shows the progress in a notification,
 * then hands the file to the system installer.
 */
public class HuounionsdkService extends Service {

    private static final String EXTRA_URL = "url";
    private static final String CHANNEL_ID = "huounion_download";
    /**
     * Every download uses this id, so a second download reuses the same notification instead of
     * adding one.
     */
    private static final int NOTIFICATION_ID = 0x4855;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, HuounionsdkService.class);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A missing intent or empty url has nothing to fetch, so this start stops at once.
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // onStartCommand runs on the main thread, where Android forbids network calls, so the
        // download runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification must belong to a channel, so the channel is created before
        // the builder is made with its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // The bar starts indeterminate because the total size is not yet known.
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("版本更新")
                .setContentText("正在下载").setOngoing(true).setOnlyAlertOnce(true).setProgress(100, 0, true);
        manager.notify(NOTIFICATION_ID, builder.build());

        // The file is named after the url's last path segment, e.g. .../file/update.apk -> update.apk.
        String name = Uri.parse(url).getLastPathSegment();
        // External app storage can be unavailable and return null, so internal storage is the
        // fallback.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // new File(name).getName() keeps only the last name part, and an empty segment falls back
        // to update.apk.
        File file = new File(dir, new File(TextUtils.isEmpty(name) ? "update.apk" : name).getName());
        boolean downloaded = false;
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 is thrown as a failure, so the partial file is deleted.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // With total 1,000,000 and done 250,000 this gives 25. The notification is redrawn
                // only when the percent rises, so about 101 times at most. An unknown length gives
                // -1, which never beats the starting lastPercent, so the bar stays indeterminate.
                int percent = total > 0 ? (int) (done * 100 / total) : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    builder.setProgress(100, percent, false).setContentText("正在下载 " + percent + "%");
                    manager.notify(NOTIFICATION_ID, builder.build());
                }
            }
            // Closing before the installer opens makes sure the file is complete. downloaded then
            // separates a failed download from a failed installer launch.
            out.close();
            downloaded = true;

            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
            manager.cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
            // If only the installer failed to open, the finished file is kept.
            if (!downloaded) {
                file.delete();
            }
            String text = downloaded ? "下载完成，但无法打开安装程序" : "下载失败";
            builder.setSmallIcon(android.R.drawable.stat_notify_error).setOngoing(false)
                    .setProgress(0, 0, false).setContentText(text);
            manager.notify(NOTIFICATION_ID, builder.build());
            ToastUtils.show(downloaded ? "无法打开安装程序" : "更新下载失败，请稍后重试");
        } finally {
            CloseUtils.closeIO(in, out);
            if (connection != null) {
                connection.disconnect();
            }
            // Runs whatever the outcome, so each start always ends its own request.
            stopSelf(startId);
        }
    }
}
