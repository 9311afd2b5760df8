package com.meldano.putonghua.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import app.core.base.callback.ApkDownloadCallback;
import app.core.base.common.FileDownloadCallback;
import app.common.LocalFileErrorRunnable;
import app.common.LocalFileErrorTask;
import app.eval.result.ViewUtils;

import java.io.File;

import v.j.b.i;

import y.f;
import y.f0;
import y.n0.g.e_2;

public class ApkUpdateService extends Service {
    
    public Context context;
    public File downloadDir;
    public NotificationManager notificationManager;
    public i notificationBuilder;
    public static boolean downloading;

    /**
     * Lets a broadcast with the "stop_update_service" action stop the service; the finished
     * notification sends it when tapped.
     */
    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("stop_update_service")) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        downloadDir = getExternalFilesDir("apkdowload");
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        // Registered here and unregistered in onDestroy.
        registerReceiver(stopReceiver, new IntentFilter("stop_update_service"));

        Notification notification = getNotification();
        // Without a notification manager the service stops without going to the foreground.
        if (notification == null) {
            stopSelf();
        } else {
            // The same id 10000 is used by updateProgressNotification, so updates replace this
            // notification.
            startForeground(10000, notification);
        }
    }

    @Override
    public void onDestroy() {
        downloading = false;
        stopForeground(true);
        super.onDestroy();
        unregisterReceiver(stopReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set even when the extras are missing and the service stops; onDestroy resets it.
        downloading = true;
        String name = intent.getStringExtra("name");
        String url = intent.getStringExtra("url");
        
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            // drop earlier downloads
            File[] files = downloadDir.listFiles();
            if (files != null && files.length > 0) {
                // Results of delete are ignored, so a file that cannot be removed stays.
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    file.delete();
                }
            }
            
            String savePath = downloadDir.getAbsolutePath();
            ApkDownloadCallback callback = new ApkDownloadCallback(this, name);
            
            File saveDir = new File(savePath);
            
            if (!saveDir.exists()) {
                // A missing folder is reported on the main handler, and no request is made.
                ViewUtils.mainHandler.post(new LocalFileErrorRunnable(callback));
            } else {
                // Free space is measured before the request and handed to the download callback.
                long free = saveDir.getUsableSpace();
                File downloadFile = new File(savePath, name);
                // A leftover file with the same name that cannot be deleted reports an error
                // instead of starting the download.
                if (downloadFile.exists() && !downloadFile.delete()) {
                    ViewUtils.mainHandler.post(new LocalFileErrorTask(callback));
                } else {
                    f0.a requestBuilder = new f0.a();
                    requestBuilder.g(url);
                    // Asks the server to close the connection after this download.
                    requestBuilder.a("Connection", "close");
                    f call = ViewUtils.httpClient.a(requestBuilder.b());
                    FileDownloadCallback callback2 = new FileDownloadCallback(callback, free, downloadFile);
                    ((e_2)call).d(callback2);
                }
            }
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification getNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }

        i builder = new i(context, "update_channel");
        builder.n.icon = android.R.drawable.stat_sys_download;
        builder.b("正在下载...");
        builder.h = 100;
        builder.i = 0;
        builder.j_2 = true;
        builder.c(Notification.FLAG_ONGOING_EVENT, true);
        notificationBuilder = builder;

        // On Android 8 and later the channel must exist before startForeground posts the
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("update_channel", "update",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        return notificationBuilder.a();
    }

    public static void updateProgressNotification(ApkUpdateService aus, boolean showAction, String message, float progress) {
        i builder = aus.notificationBuilder;
        if (builder != null) {
            builder.b(message);
            builder.h = 100;
            // Progress is a fraction scaled by 100, so 0.42 gives 42.
            builder.i = (int) (progress * 100.0f);
            builder.j_2 = false;
            if (showAction) {
                builder.c(Notification.FLAG_ONGOING_EVENT, false);
                builder.c(Notification.FLAG_AUTO_CANCEL, true);
                builder.c(Notification.FLAG_ONLY_ALERT_ONCE, true);

                // tapping the finished notification stops the service
                Intent intent = new Intent("stop_update_service");
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 10000
                // matches the notification id.
                PendingIntent pi = PendingIntent.getBroadcast(aus.context, 10000, intent, PendingIntent.FLAG_ONE_SHOT);

                builder.f = pi;
            }
            // The builder is only set after the manager was found non-null, so the manager is
            // present here.
            aus.notificationManager.notify(10000, builder.a());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
