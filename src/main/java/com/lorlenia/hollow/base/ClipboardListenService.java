/*
 * Watches the system clipboard while the service runs and turns each newly copied text into a song
 * lookup: a URL is pulled from the text and sent to RetrofitManager.analyzeSong. In auto mode a
 * found song goes through the static handler to showNotification and opens the share dialog on the
 * top activity. Otherwise two events are posted on the EventBus. parseSongJson is a second entry
 * that builds a song from JSON without the network. The state is static and shared between static
 * callers and the running instance; handler is set only in onCreate, so sendSongMessage needs the
 * service to have been created first.
 */
package com.lorlenia.hollow.base;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorlenia.hollow.HollowApp;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.event.BaseEvent;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.group.ShareMusicToGroup;
import com.lorlenia.hollow.model.socket.Song;

import java.io.Serializable;
import java.lang.ref.SoftReference;

/**************************************************************************
 * <p/>
 * 剪切板的监听服务类
 **************************************************************************/

public class ClipboardListenService extends Service {

    private static final String TAG = "ClipboardListenService";

    /**
     * Text of the last clip that was handled, used to ignore a change callback that repeats the
     * same text. It is cleared after the share dialog opens and on destroy, so copying the same
     * link again is resolved again.
     */
    private static CharSequence lastClip;     //最后一次的剪切板内容

    private ClipboardManager clipboardManager;

    /**
     * Last song that was resolved or parsed; it becomes null after a failed lookup, and
     * getCurrentSong then returns null.
     */
    private static Song currentSong;

    /**
     * Static so the static sendSongMessage can reach the running instance; assigned in onCreate.
     */
    private static ServiceHandler handler;

    /**
     * Created lazily on the first non-empty parseSongJson call and reused afterwards.
     */
    private static Gson gson;

    /**
     * Chooses between sharing directly and only posting events, and whether the notification opens
     * ShareMusicToGroup or MusicRoom. resolveSong sets it; parseSongJson sets it to false.
     */
    private static boolean autoShare = true;  //是否自动进行分享


    /**
     * 返回当前匹配到的歌曲
     */
    public static Song getCurrentSong() {
        return currentSong;
    }


    /**
     * 启动剪切板的监听服务
     */
    public static void start(Context context) {
        context.startService(new Intent(context, ClipboardListenService.class));
    }


    /**
     * 发送匹配到的歌曲事件
     */
    public static void postSongEvents(final Song song) {
        // Both events carry the same song object, type 2007 first and then 2006; the song is
        // captured through the final parameter.
        BaseEvent bubbleTip = new BaseEvent() {
            @Override
            public int getType() {
                return 2007;
            }

            @Override
            public Object getPayload() {
                return song;
            }
        };
        EventBus.getInstance().post(bubbleTip);

        BaseEvent toolbarSong = new BaseEvent() {
            @Override
            public int getType() {
                return 2006;
            }

            @Override
            public Object getPayload() {
                return song;
            }
        };
        EventBus.getInstance().post(toolbarSong);
    }


    /**
     * 解析Json格式的音乐消息
     */
    public static void parseSongJson(String songJson) {
        // Null or empty JSON is ignored. On a syntax error, currentSong and autoShare keep their
        // old values and no event is posted.
        if (!TextUtils.isEmpty(songJson)) {

            if (gson == null) {
                gson = new Gson();
            }

            try {
                currentSong = gson.fromJson(songJson, Song.class);
                // Cleared so that a later notification opens MusicRoom instead of the share page.
                autoShare = false;
                postSongEvents(currentSong);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 解析出歌曲的具体信息
     */
    public static void resolveSong(String url, final boolean isAuto) {
        // The mode is set even when url is empty, in which case no request is made and nothing
        // else changes.
        autoShare = isAuto;
        if (!TextUtils.isEmpty(url)) {
            // The request is tagged with TAG so that onDestroy can cancel any lookup still
            // pending.
            RetrofitManager.getInstance().analyzeSong(TAG, url, new ResultCallback<Song>() {

                @Override
                public void onSuccess(Song song) {
                    currentSong = song;

                    // Each answer takes the mode of its own request, also for the notification.
                    autoShare = isAuto;
                    if (autoShare) {
                        sendSongMessage(currentSong);
                        //直接打开歌曲分享
                        openSongPage();
                    } else {
                        postSongEvents(currentSong);
                    }


                }

                @Override
                public void onFailure(int code) {
                    Logger.writeSocketError(TAG, "解析歌曲错误 code=> " + code);
                    // Only codes 40400 and 40002 show a toast; any other code is only logged.
                    currentSong = null;
                    switch (code) {
                        case 40400:
                            AppUtils.showShortToast(AppUtils.getStringById(R.string.aa));
                            break;

                        case 40002:
                            AppUtils.showShortToast(AppUtils.getStringById(R.string.av));
                            break;
                    }
                }
            });
        }
    }


    /**
     * 发送解析到的歌曲信息
     */
    public static void sendSongMessage(Song song) {
        // Message 0x01 carries the song as a Serializable under the key "song" in its data bundle,
        // which ServiceHandler reads back on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = 0x01;
        msg.getData().putSerializable("song", song);
        msg.sendToTarget();
    }


    /**
     * 显示通知
     */
    private void showNotification(Song song) {
        if (song == null) {
            return;
        }

        final NotificationManager nm = (NotificationManager) getSystemService
                (NOTIFICATION_SERVICE);
        // The same id 2018 is used for cancel and notify, so at most one such notification exists.
        // Request code 2018 with FLAG_UPDATE_CURRENT makes the pending intent carry the newest
        // extras.
        nm.cancel(2018); //取消以前通知

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        // 通知的点击事件
        Intent intent;
        // Reads the static mode at display time. For a shared song, the song goes in "key_music";
        // MusicRoom gets no extra.
        if (autoShare) {
            intent = new Intent(this, ShareMusicToGroup.class);
            intent.putExtra("key_music", song);
        } else {
            intent = new Intent(this, MusicRoom.class);
        }
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 2018, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentTitle(getString(R.string.ai));
        builder.setContentText(getString(R.string.f8))
                .setTicker(getString(R.string.aj))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher);

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        nm.notify(2018, notification);
    }


    /**
     * Holds the service through a SoftReference; if the service has been collected, the message is
     * dropped and no notification is shown.
     */
    private class ServiceHandler extends Handler {

        private SoftReference<ClipboardListenService> serviceRef;

        public ServiceHandler(ClipboardListenService service) {
            serviceRef = new SoftReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    Serializable obj = msg.getData().getSerializable("song");
                    // Anything other than a Song under "song" is ignored.
                    if (obj != null && obj instanceof Song) {
                        if (serviceRef.get() != null) {
                            serviceRef.get().showNotification((Song) obj);
                        }

                    }
                    break;
            }
        }
    }


    // 打开匹配的歌曲
    private static void openSongPage() {
        // Needs a live BaseActivity on top. Otherwise it only logs and returns, and lastClip keeps
        // its value, so copying the same text again is still skipped.
        Activity topActivity = HollowApp.getTopActivity();
        if (topActivity == null || topActivity.isFinishing() || !(topActivity instanceof
                BaseActivity)) {
            Logger.writeHttpError(TAG, "topActivity is null");
            return;
        }

        BaseActivity activity = (BaseActivity) topActivity;
        activity.showShareDialog(currentSong);

        lastClip = null;

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start().
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The listener is registered here and removed in onDestroy; it reads clipboardManager,
        // which onDestroy sets to null only after removing the listener.
        clipboardManager.addPrimaryClipChangedListener(clipListener);

        handler = new ServiceHandler(this);

        Logger.log(TAG, "onCreate");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        clipboardManager.removePrimaryClipChangedListener(clipListener);
        clipListener = null;
        clipboardManager = null;
        lastClip = null;

        Logger.log(TAG, "onDestroy");

        RetrofitManager.getInstance().cancelCallsByTag(TAG);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    private ClipboardManager.OnPrimaryClipChangedListener
            clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            Logger.log(TAG, "onPrimaryClipChanged");

            // A null result, when the clip has no text, is skipped below and leaves lastClip
            // unchanged.
            CharSequence content = clipboardManager.getText();

            // 剪切板内容和上次读取的相同时不做处理
            if (lastClip != null && lastClip.equals(content)) {
                return;
            }

            if (content != null) {
                lastClip = content;
                Logger.log(TAG, "content = " + content);

                // The extracted URL may be empty; resolveSong then sends nothing but still
                // switches to auto mode.
                String url = AppUtils.extractUrl(lastClip.toString());

                resolveSong(url, true);
            }
        }
    };

}
