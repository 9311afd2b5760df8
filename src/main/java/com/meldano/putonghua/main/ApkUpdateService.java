/*
 * Downloads an APK while running as a foreground service. onStartCommand takes "name" and "url"
 * extras, empties the download directory and enqueues an OkHttp request whose response goes to
 * ApkDownloadHandler, along with the free space and the target file. onCreate shows an ongoing
 * notification with id 10000. updateProgressNotification updates it, and in its finished form a
 * tap sends the "stop_update_service" broadcast, which the registered receiver turns into
 * stopSelf. The static downloading flag is set by each start command and cleared in onDestroy.
 */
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

import androidx.core.app.NotificationCompat;

import app.callback.ApkDownloadCallback;
import app.common.ApkDownloadHandler;
import app.common.LocalFileErrorRunnable;
import app.common.LocalFileErrorTask;
import app.eval.result.ViewUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class ApkUpdateService extends Service {
    
    public Context context;
    public File downloadDir;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Static, so it can be read without a service instance. It stays true from any start command,
     * even one that stops at once, until onDestroy.
     */
    public static boolean downloading;

    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Filtered to this action already; the check repeats it before stopping the service.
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
            // mkdir creates only the last directory level, and its result is not checked.
            downloadDir.mkdir();
        }
        // Registered here and unregistered in onDestroy.
        // Only this app sends it (the notification's PendingIntent), so the receiver is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(stopReceiver, new IntentFilter("stop_update_service"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, new IntentFilter("stop_update_service"));
        }

        Notification notification = getNotification();
        if (notification == null) {
            // A notification is missing only when there is no NotificationManager. The service
            // then stops instead of going to the foreground.
            stopSelf();
        } else {
            // The same id 10000 is used by updateProgressNotification to replace this
            // notification, and as the PendingIntent request code.
            startForeground(10000, notification);
        }
    }

    @Override
    public void onDestroy() {
        downloading = false;
        // true removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so each service instance holds the
        // receiver exactly once.
        unregisterReceiver(stopReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        downloading = true;
        // A sticky restart delivers no intent: nothing to download then.
        String name = intent == null ? null : intent.getStringExtra("name");
        String url = intent == null ? null : intent.getStringExtra("url");
        
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            // drop earlier downloads
            File[] files = downloadDir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    file.delete();
                }
            }
            
            String savePath = downloadDir.getAbsolutePath();
            ApkDownloadCallback callback = new ApkDownloadCallback(this, name);
            
            File saveDir = new File(savePath);
            
            if (!saveDir.exists()) {
                // Errors are posted to the main thread handler, so the callback reports them
                // there.
                ViewUtils.mainHandler.post(new LocalFileErrorRunnable(callback));
            } else {
                // Usable space is measured before the request starts and handed to
                // ApkDownloadHandler with the target file.
                long free = saveDir.getUsableSpace();
                File downloadFile = new File(savePath, name);
                // A file left with the same name must be deletable; if it is not, the error task
                // is posted and nothing is downloaded.
                if (downloadFile.exists() && !downloadFile.delete()) {
                    ViewUtils.mainHandler.post(new LocalFileErrorTask(callback));
                } else {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    // Asks the server not to keep the connection alive after the response.
                    requestBuilder.addHeader("Connection", "close");
                    Call call = ViewUtils.httpClient.newCall(requestBuilder.build());
                    ApkDownloadHandler callback2 = new ApkDownloadHandler(callback, free, downloadFile);
                    // enqueue returns at once, and OkHttp calls the handler on its own thread when
                    // the response or failure arrives.
                    call.enqueue(callback2);
                }
            }
        } else {
            // Without both extras nothing is started, and the service stops.
            stopSelf();
        }
        // Service's default result is START_STICKY, which is why onStartCommand must handle a null
        // intent.
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification getNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return null;
        }

        // The channel id must match the channel created below on Android 8+, where a notification
        // without a channel is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "update_channel");
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setContentTitle("正在下载...");
        // Indeterminate until the first updateProgressNotification gives a real value.
        builder.setProgress(100, 0, true);
        builder.setOngoing(true);
        // Kept so that later updates change this same builder.
        notificationBuilder = builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("update_channel", "update",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        return notificationBuilder.build();
    }

    public static void updateProgressNotification(ApkUpdateService aus, boolean showAction, String message, float progress) {
        NotificationCompat.Builder builder = aus.notificationBuilder;
        if (builder != null) {
            builder.setContentTitle(message);
            // progress is a fraction from 0 to 1. For example, 0.427f becomes 42.7 and the cast
            // truncates it to 42.
            builder.setProgress(100, (int) (progress * 100.0f), false);
            if (showAction) {
                // The finished notification can be swiped away and is cancelled when tapped.
                builder.setOngoing(false);
                builder.setAutoCancel(true);
                builder.setOnlyAlertOnce(true);

                // tapping the finished notification stops the service
                Intent intent = new Intent("stop_update_service").setPackage(aus.getPackageName());
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once; request code 10000
                // matches the notification id. Android 12+ requires the mutability flag.
                PendingIntent pi = PendingIntent.getBroadcast(aus.context, 10000, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

                builder.setContentIntent(pi);
            }
            // Posting with id 10000 replaces the foreground notification rather than adding a new
            // one.
            aus.notificationManager.notify(10000, builder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not supported.
        return null;
    }

}
