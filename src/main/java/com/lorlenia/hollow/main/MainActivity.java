/*
 * Hosts the main screen through MainUI and ties app-wide listeners to its lifetime: event-bus
 * events that log a login result or open an update dialog, socket listeners that show a connection
 * error and rejoin the current group after a reconnect, a group listener that redraws MainUI, and
 * a partial wake lock. onCreate sets all of these up and onDestroy removes them. Because finish()
 * only moves the task to the back, the activity survives back presses, and reallyFinish() ends it.
 * pendingGroupRefresh is shared between the disconnect and connect callbacks.
 */
package com.lorlenia.hollow.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UpdateManager;
import com.lorlenia.hollow.base.ClipboardListenService;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.socket.GroupSocketContracts;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.response.UpdateInfo;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.socket.EmptyListener;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.socket.SocketListener;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.dialog.UpdateDialog;

import java.util.List;

public class MainActivity extends BaseActivity implements EventBus.EventListener {

    private ViewGroup rootLayout;
    private MainUI mainUI;
    private UpdateDialog updateDialog;
    private PowerManager.WakeLock wakeLock;
    private GroupSocketContracts.SongListListener groupListener;
    /**
     * Set by a disconnect while in a group and consumed by the next connect, so the group is
     * rejoined once per lost connection.
     */
    private boolean pendingGroupRefresh;

    /**
     * The same listener is registered for both "connect" and "connect_error" in onCreate and
     * removed for both in onDestroy.
     */
    private SocketListener connectListener = new EmptyListener() {
        @Override
        public void onConnect() {
            mainUI.hideError();
            // Rejoin the current group after the connection was lost
            if (GroupManager.getInstance().getGroup() != null && pendingGroupRefresh) {
                pendingGroupRefresh = false;
                GroupManager.getInstance().resetGroupId();
                GroupManager.getInstance().joinGroup(GroupManager.getInstance().getGroup().groupId);
            }
        }

        @Override
        public void onDisconnect() {
            mainUI.showError();
            // The error is shown on every disconnect, but a rejoin is queued only when a group is
            // active.
            if (GroupManager.getInstance().getGroup() != null) {
                pendingGroupRefresh = true;
            }
        }
    };

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 1001:
                // This branch logs the event's Result, or a fixed failure message when the event
                // carries none.
                Result result = event.getResult();
                if (result != null)
                    Logger.log("wrn", result.toString());
                else
                    Logger.log("wrn", "登陆失败");
                break;
            case 2001:
                Object payload = event.getPayload();
                if (payload != null && payload instanceof UpdateInfo) {
                    Logger.log(getTagName(), "show update dialog");
                    // Only one update dialog is shown at a time; a repeated event while it is
                    // visible is dropped.
                    if (updateDialog != null && updateDialog.isShowing()) {
                        return;
                    }
                    updateDialog = new UpdateDialog(MainActivity.this, (UpdateInfo) payload);
                    updateDialog.show();
                }
                break;
        }
    }

    // Finishes the activity for real, since finish() only moves the task to the back
    public void reallyFinish() {
        super.finish();
    }

    @Override
    public void finish() {
        moveTaskToBack(true);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the clipboard-share popup, then lets MainUI cancel a running match;
        // only when cancelMatch() returns false does the default handling run, and its finish()
        // here just moves the task to the back.
        if (clipSharePop != null && clipSharePop.isShowing()) {
            clipSharePop.dismiss();
        } else {
            if (!mainUI.cancelMatch()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this);
        ClipboardListenService.start(this);
        // The layout must be set before findViewById, and MainUI is built on the root view found
        // there.
        setContentView(R.layout.ac);
        rootLayout = (ViewGroup) findViewById(R.id.df);
        mainUI = new MainUI(this, rootLayout);
        // A true "regist" extra starts matching right away.
        boolean willAutoRegister = getIntent().getBooleanExtra("regist", false);
        if (willAutoRegister) {
            mainUI.startMatch();
        }
        UpdateManager.checkUpdate(false, null);
        PicassoUtil.syncAvatar(this);
        SocketCenter.getInstance().register("connect_error", connectListener);
        SocketCenter.getInstance().register("connect", connectListener);
        // The launch intent is handled here, and intents delivered to the running instance go
        // through onNewIntent.
        handleIntent(getIntent());
        registerGroupListener();
        acquireWakeLock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(getTagName(), "onDestroy");
        mainUI.release();
        EventBus.getInstance().unregister(this);
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        // Detaches the group listener so GroupManager no longer calls into this activity's MainUI
        // after destroy.
        GroupManager.getInstance().setListener((GroupSocketContracts.SongListListener) null);
        SocketCenter.getInstance().unregister("connect_error", connectListener);
        SocketCenter.getInstance().unregister("connect", connectListener);
        releaseWakeLock();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        Logger.log(getTagName(), "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainUI.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainUI.refreshGroup();
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra defaults to 0, so only a positive group id opens a music room.
            long groupId = intent.getLongExtra("key_group_id", 0);
            if (groupId > 0) {
                AppUtils.openMusicRoomById(MainActivity.this, groupId);
            }
        }
    }

    private void acquireWakeLock() {
        // The null check keeps a second call from acquiring a second lock; the lock is held from
        // onCreate until onDestroy.
        if (wakeLock == null) {
            Logger.log(getTagName(), "Acquiring wake lock");
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            this.wakeLock.release();
            // Clearing the field lets acquireWakeLock create a new lock later.
            this.wakeLock = null;
        }
    }

    private void registerGroupListener() {
        // The listener is built once and reused, but setListener runs on every call.
        if (groupListener == null) {
            groupListener = new GroupSocketContracts.SongListListener() {
                @Override
                public void onOnlineCountChanged(int reason) {
                    Group group = GroupManager.getInstance().getGroup();
                    mainUI.updateGroup(group);
                }

                @Override
                public void onSongListChanged(List<Song> songs) {
                    Group group = GroupManager.getInstance().getGroup();
                    mainUI.updateGroup(group);
                }
            };
        }
        GroupManager.getInstance().setListener(groupListener);
    }
}
