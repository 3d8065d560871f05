/*
 * Tests a room's player beyond the room screen. It covers the one-time praise tip, the foreground
 * notification that leads back to the room, and pausing for a phone call. `shown` walks the
 * window's view tree to find the tip by its text. The call checks only work while a created
 * `PlayService` exists: destroying it must stop the room from reacting to calls.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.AppStart;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.music.MusicService;
import com.lorlenia.hollow.music.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RoomPlayerTest {

    /** The text view the room shows with this text, or null. */
    private static View shown(View root, String text) {
        // Matching is on the whole text, so a view that only contains the tip among other words is
        // not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                // Depth-first and in child order: the first match found is returned, and the
                // search continues only while branches return null.
                View found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void praiseTipShowsOnceAndThePlayerKeepsANotificationAndPausesForACall() {
        SignIn.as("13800000161");
        final Group room = AppData.createRoom("\u8f66\u7ad9", "\u540e\u6447");
        AppData.share(room, AppData.song("http://127.0.0.1:40000/static/train.mp3?name=Train&duration=600000"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicRoom.class).putExtra("key_group", room);
        final MusicRoom screen = Robolectric.buildActivity(MusicRoom.class, open).setup().get();
        final String tip = screen.getString(R.string.e9);
        waitFor("the praise tip", () -> shown(screen.getWindow().getDecorView(), tip) != null);
        tap(shown(screen.getWindow().getDecorView(), tip));
        // After the tap no view anywhere shows the tip, and the saved setting ensures it is not
        // shown again.
        assertNull(shown(screen.getWindow().getDecorView(), tip));
        assertFalse(UserSettings.getInstance().isShowPraiseGuide());

        ServiceController<PlayService> player = Robolectric.buildService(PlayService.class).create();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Skips every other queued service start until the one for `MusicService`; if none is
        // queued, `started` ends as null.
        while (started != null && !started.getComponent().getClassName().equals(MusicService.class.getName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        MusicService nowPlaying = Robolectric.buildService(MusicService.class, started).create().get();
        Notification notification = shadowOf(nowPlaying).getLastForegroundNotification();
        assertEquals(MusicRoom.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        // A ringing call makes the room leave on the socket.
        waitFor("the leave for the call", () -> StandInServer.log().contains("socket g.leave"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When the call ends, the room is reopened by its id under "key_group_id".
        assertEquals(room.groupId, back.getLongExtra("key_group_id", 0));
        player.destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        // With `PlayService` destroyed, a full ring-and-idle cycle starts no activity.
        assertNull("a stopped player hears no calls", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppStart.follow(screen, 100);
    }
}
