/*
 * Foreground service whose only work is to show a notification that opens MusicRoom; PlayService
 * starts it in its onCreate and stops it in onDestroy. Binding returns a LocalBinder with no
 * methods, and the start and destroy callbacks only log.
 */
package com.lorlenia.hollow.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.group.MusicRoom;

public class MusicService extends Service {

    /**
     * Each bind builds a new LocalBinder and replaces the one stored before.
     */
    @Override
    public IBinder onBind(Intent intent) {

        this.binder = new LocalBinder();

        return this.binder;
    }

    private LocalBinder binder;

    /**
     * 本地化Binder，使其能在同进程中传值
     */
    public class LocalBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debugClass(this.getClass(), "onCreate");

        Intent nfIntent = new Intent(this, MusicRoom.class);

        // Request code 0 and flags 0; tapping the notification starts MusicRoom.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);

        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher) // 设置状态栏内的小图标
                .setTicker("有通知daolai")
                .setWhen(System.currentTimeMillis())
                .setContentTitle("这是通知的标题")
                .setContentText("这是通知的内容")
                .setContentIntent(pendingIntent).build();

        // Notification id 1; going foreground keeps this notification up until the service stops.
        startForeground(1, notification);
        Logger.log("xlg", "onCreate() executed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debugClass(this.getClass(), "onStartCommand");
        // No extras are read; the default restart behavior of Service is kept.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        Logger.debugClass(this.getClass(), "onDestroy");
        super.onDestroy();
    }
}
