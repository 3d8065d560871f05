/*
 * Plays one streamed Song at a time through a single MediaPlayer, driven by intents that the
 * static play, requestFocus and stop helpers send to onStartCommand. A byte state code shared by
 * the command handler and the player callbacks decides whether a new request resumes, re-prepares,
 * rebuilds or resets the player: 1 while preparing, 2 once started, 0 after completion, 5 after
 * release. A phone-state listener leaves the current group when a call rings and reopens that
 * group when the line goes idle. For as long as this service lives it keeps MusicService running
 * alongside it.
 */
package com.lorlenia.hollow.music;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorlenia.hollow.HollowApp;
import com.lorlenia.hollow.event.BaseEvent;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.socket.Song;

import java.io.IOException;

/**
 * 后台播放歌曲的服务，来电时离开房间，通话结束后恢复
 */
public class PlayService extends Service implements
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener{

    public interface PlayCallback{
    }

    /**
     * Millisecond offset to jump to once prepared; 0 plays from the start, and onSeekComplete
     * resets it to 0.
     */
    private int seekPosition;
    /**
     * Player phase code that onStartCommand branches on: 0 idle or finished, 1 preparing, 2
     * playing, 3 paused, 4 loaded, 5 released.
     */
    private byte state = 0;
    /**
     * Song being prepared or played; isCurrentSong compares new requests against it by songToken.
     */
    private Song currentSong;
    private AudioManager audioManager;
    // 创建一个MediaPlayer，用于播放
    private MediaPlayer mediaPlayer;

    /**
     * Bound to the thread that creates the service, so the delayed seek in onPrepared runs there;
     * release empties its queue.
     */
    private Handler handler = new Handler();


    /**
     * Set when a ringing call makes the service leave a group; the next idle call state reads it
     * once to reopen groupId, then clears it.
     */
    private boolean wasInRoom;
    private long groupId;
    private boolean inCall;
    private NotificationManager notificationManager;
    /**
     * Stopping the service runs onDestroy, which releases the player, stops MusicService and
     * unregisters the phone listener.
     */
    public static void stop(){
        Intent intent = new Intent(HollowApp.appContext, PlayService.class);
        HollowApp.appContext.stopService(intent);
    }

    /**
     * Goes through onStartCommand, where the request_focus flag is checked before any song extra,
     * so nothing is loaded.
     */
    public static void requestFocus(){
        Intent intent = new Intent(HollowApp.appContext, PlayService.class);
        intent.putExtra("request_focus", true);
        HollowApp.appContext.startService(intent);
    }

    /**
     * Static, so it is shared by every instance; onDestroy clears it through clearCallback.
     */
    private static PlayCallback callback;

    public static void clearCallback(){
        callback = null;
    }

    /**
     * 播放
     */
    public static void play(final Song song, int milliseconds) {
        // A null song sends no intent at all.
        if (null == song) {
            return;
        }
        Intent intent = new Intent(HollowApp.appContext, PlayService.class);
        // The song travels as a Serializable extra under PATH; the key second carries the
        // millisecond offset that becomes seekPosition.
        intent.putExtra("PATH", song);
        intent.putExtra("second", milliseconds);
        HollowApp.appContext.startService(intent);
    }

    /**
     * Matches by songToken only, so two Song objects with equal tokens count as one track; false
     * if either side is null.
     */
    private boolean isCurrentSong(Song song){
        return currentSong != null && song !=null && currentSong.songToken == song.songToken;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; all control goes through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("PlayService", "== onCreate ==");
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Player and phone listener are set up once per instance; the player is rebuilt later only
        // after a release.
        initMediaPlayer();
        listenPhoneState();
        // The now-playing notification stays up for as long as the player runs.
        startService(new Intent(this, MusicService.class));
    }

    /**
     * Builds a fresh MediaPlayer on the music stream with this service registered for prepared,
     * completion, buffering, error and seek callbacks; it leaves the state code untouched.
     */
    private void initMediaPlayer(){
        Logger.log("PlayService", "initMediaPlayer");
        mediaPlayer = new MediaPlayer();
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置媒体流类型
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    private PhoneCallListener phoneListener;

    /**
     * Maps call states to room actions: ringing records the room and leaves it, idle reopens it,
     * off-hook only logs.
     */
    private class PhoneCallListener extends PhoneStateListener{
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger.log("PlayService","PhoneState onCallStateChanged <==" + incomingNumber);
            switch (state){
                case TelephonyManager.CALL_STATE_IDLE://空闲
                    Logger.log("PlayService", "PhoneState IDLE:" + incomingNumber);
                    // Reopen only if a ringing call made the service leave; clearing the flag
                    // first makes a later idle do nothing. Example: a ring while in group 42 saves
                    // 42, and hanging up opens room 42 once.
                    if (wasInRoom){
                        wasInRoom = false;
                        AppUtils.openMusicRoomById(PlayService.this, groupId);
                        Logger.log("PlayService","通话结束，恢复房间");
                    }
                    inCall = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //接听
                    Logger.log("PlayService", "PhoneState OFFHOOK:" + incomingNumber);
                    break;
                // Only ringing leads to leaving; a call that reaches off-hook without ringing
                // first leaves the group untouched.
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    Logger.log("PlayService", "PhoneState RINGING:" + incomingNumber);
                    inCall = true;
                    leaveGroupForCall();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    private void listenPhoneState(){
        TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is kept in phoneListener so onDestroy can unregister the same object with
        // LISTEN_NONE.
        telManager.listen(phoneListener = new PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Repeated calls do nothing once state is 5. State becomes 5 only if a player existed; audio
     * focus is abandoned and every pending handler message, including a delayed seek, is dropped.
     */
    private void release(){
        if (state != 5) {
            Logger.log("PlayService", "release");
            if (null != mediaPlayer) {
                mediaPlayer.release();
                state = 5;
            }
            if (null != audioManager) {
                audioManager.abandonAudioFocus(this);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("PlayService", "== onDestroy ==");
        // Stops the notification service started in onCreate before tearing down the player.
        stopService(new Intent(this, MusicService.class));
        release();
        clearCallback();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.writeSocketError("PlayService", "onError  what = " + what +", extra = "+extra);
        // Returning false makes MediaPlayer call onCompletion next, so an error ends with state 0.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A non-zero offset means joining mid-song: start first, then seek 150 ms later, and
        // onSeekComplete finishes the job. Example: play(song, 45000) starts at 0 and jumps to 45
        // s.
        if (seekPosition > 0){
            final MediaPlayer player = mp;
            player.start();
            // 开始播放150ms后再跳转到指定位置
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    player.seekTo(seekPosition);
                }
            },150);
        } else {
            mp.start();
        }
        // Marked as playing as soon as start is called, even while a seek is still pending.
        state = 2;
        Logger.log("xlg","prep duration = " + mp.getDuration());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // State 0 sends the next play request to the default branch, which reuses this player
        // through reset.
        state = 0;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.log("PlayService", "onBufferingUpdate  percent = " + percent);
    }

    /**
     * 请求音频焦点
     */
    public void requestAudioFocus() {
        if (null != audioManager) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            Logger.log("PlayService","requestAudioFocus result => " + result);
            // Denied focus is only logged; the caller goes on to prepare and play regardless.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.writeHttpError("PlayService", "onAudioFocusChange, result != AUDIOFOCUS_REQUEST_GRANTED, could not get audio focus.");
            }
        }
    }

    /**
     * Order matters: release stops playback first, then the current group id is saved before
     * leaveGroup so the idle callback can reopen it, and finally a BaseEvent is posted on the
     * shared EventBus.
     */
    public void leaveGroupForCall(){
        Logger.log("PlayService", "来电了，记下房间号并关闭 groupId => " + groupId);
        release();
        wasInRoom = true;
        groupId = GroupManager.getInstance().getGroupId();
        GroupManager.getInstance().leaveGroup(false);
        // Anonymous event whose only content is its type code, 2004.
        BaseEvent event = new BaseEvent() {
            @Override
            public int getType() {
                return 2004;
            }
        };
        EventBus.getInstance().post(event);
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.log("PlayService", "onAudioFocusChange  focusChange = " + focusChange);
        // Every focus change is only logged; playback is neither paused nor lowered here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            // 焦点被其他播放器占用
            case AudioManager.AUDIOFOCUS_LOSS:
                break;
            // 暂时失去焦点
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            // 暂时失去焦点，可降低音量继续播放
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("PlayService", "== onStartCommand ==");
        // A sticky service can be restarted with a null intent; that case is logged and ignored.
        if (null == intent) {
            Logger.writeHttpError("PlayService", "intent == null");
            return 0;
        }

        // While AppUtils reports a call, every command, including focus requests, is dropped
        // before any extra is read.
        if (AppUtils.isInCall()){
            return 0;
        }
        if (intent.getBooleanExtra("request_focus", false)){
            requestAudioFocus();
            return 0;
        }
        final Song path = (Song) intent.getSerializableExtra("PATH");
        final int p = intent.getIntExtra("second", 0);
        // Without a playable link nothing changes: the current song keeps playing and state is
        // untouched.
        if (null == path || TextUtils.isEmpty(path.sourceLink)) {
            Logger.writeHttpError("PlayService", "songLink => null !!!");
            return 0;
        }
        Logger.log("PlayService", "play path = " + path.sourceLink);
        Logger.log("PlayService", "last state = " + state);
        // State decides how much of the player to keep. Example: paused on song A and asked for A
        // again, case 3 only resumes; asked for B, it falls through to the full reset below.
        switch (state) {
            // A request that arrives while still preparing is not refused; the code below resets
            // the player and prepares the new song instead.
            case 1://正在加载
                Logger.log("PlayService", "第二首来了=> play path = " + path.sourceLink);
                break;
            case 3://暂停
                if (isCurrentSong(path)){
                    mediaPlayer.start();
                    return 0;
                }
                break;
            // The same song already loaded is prepared again and the method returns; a different
            // song gets a newly built player.
            case 4://loadComplete
                if (isCurrentSong(path)){
                    mediaPlayer.prepareAsync();
                    state = 1;
                    return 0;
                }
                else {
                    // release sets state 5 and frees the old player, so initMediaPlayer must
                    // follow before reset can be called on it.
                    release();
                    initMediaPlayer();
                }
                break;
            // A released player cannot be reused, so a new one is built before the shared reset
            // path.
            case 5://release后
                initMediaPlayer();
                break;
            default:
                break;
        }


        // Every path that reaches here loads the song from scratch; offset, song and state 1 are
        // set before prepareAsync so that onPrepared sees them.
        seekPosition = p;
        currentSong = path;
        state = 1;
        /* 重置mediaplayer */
        try {
            // 设定需要播放的文件
            requestAudioFocus();
            // reset returns the player to idle, which setDataSource requires whatever the player
            // was doing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentSong.sourceLink);
            // 准备播放流媒体（异步）
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.log("PlayService", "onSeekComplete");
        // Seek done: clear the offset and mark as playing; if the seek left the player stopped,
        // start it again.
        this.seekPosition = 0;
        this.state = 2;
        if (!mp.isPlaying()) {
            Logger.writeHttpError("PlayService", "onSeekComplete but not play");
            mp.start();
        }
    }



    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Logs each info code; buffering start and end go to the error log so stalls stand out.
        // Returning false reports the info as not handled.
        Logger.debugClass(getClass(), "onInfo, what = " + what + " ,extra" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Logger.debugClass(getClass(), "onInfo, Media info UNKNOWN " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Logger.debugClass(getClass(), "onInfo, Media info Bad Interleaving " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Logger.debugClass(getClass(), "onInfo, Media info metadata update " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logger.debugClass(getClass(), "onInfo, Media info not Seekable " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logger.debugClass(getClass(), "onInfo, Media info video track lagging " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.errorClass(getClass(), "onInfo, media info buffering start");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.errorClass(getClass(), "onInfo, media info buffering end");
                break;
        }
        return false;
    }
}
