/*
 * Tests joining music rooms. The first test checks that a room that cannot be opened leaves
 * nothing behind. The second checks that a room plays its queue from the room's current point,
 * moves to the next song, and stops its player when the user leaves. Both read which songs were
 * played from the application's queue of started services through `played()`. The static `seeks`
 * list grows in step with the song names `played()` returns, so index 0 is the first song recorded
 * after the last clear.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.music.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JoinAndListenTest {

    /** Where the player was asked to start each song, in milliseconds. */
    private static final List<Integer> seeks = new ArrayList<>();

    /** The songs the app asked its player to play, in order. */
    private static List<String> played() {
        // Each call drains the started-service queue completely, so a later call sees only
        // services started after this one.
        List<String> songs = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Only starts of `PlayService` carrying a `Song` under "PATH" count; other services
            // and starts without that extra are consumed and dropped.
            Song song = started.getComponent().getClassName().equals(PlayService.class.getName())
                    ? (Song) started.getSerializableExtra("PATH") : null;
            if (song != null) {
                songs.add(song.songName);
                seeks.add(started.getIntExtra("second", -1));
            }
        }
        return songs;
    }

    @Test
    public void aRoomThatCannotBeJoinedLeavesNothingBehind() {
        // The refused room id 987654 is never created here, so opening it must produce the
        // R.string.b8 toast.
        SignIn.as("13800000113");
        Group room = AppData.createRoom("\u6e56\u5fc3", "\u6c11\u8c23");
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MusicRoom.class).putExtra("key_group_id", 987654L);
        ActivityController<MusicRoom> refused = Robolectric.buildActivity(MusicRoom.class, unknown).setup();
        waitFor("the refusal", () -> refused.get().getString(R.string.b8).equals(ShadowToast.getTextOfLatestToast()));
        refused.pause().stop().destroy();
        // Entering a real room after the refused screen is destroyed must leave the manager on
        // that room's id, not on the refused one.
        AppData.enter(room);
        assertEquals(room.groupId, GroupManager.getInstance().getGroupId());
    }

    @Test
    public void roomPlaysItsQueueFromWhereTheRoomIsAndMovesOn() {
        SignIn.as("13800000131");
        Group room = AppData.createRoom("\u6d77\u8fb9", "\u8f7b\u97f3\u4e50");
        AppData.share(room, AppData.song("http://127.0.0.1:40000/static/wave.mp3?name=Wave&duration=3000"));
        AppData.share(room, AppData.song("http://127.0.0.1:40000/static/tide.mp3?name=Tide&duration=600000"));
        // Sharing the two songs may already have started the player, so those starts are drained
        // and their seeks cleared before the room opens.
        played();
        seeks.clear();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicRoom.class).putExtra("key_group", room);
        ActivityController<MusicRoom> controller = Robolectric.buildActivity(MusicRoom.class, open).setup();
        final MusicRoom screen = controller.get();
        waitFor("the room's title", () -> room.groupName.equals(((TextView) screen.findViewById(R.id.b6)).getText().toString()));
        assertEquals(screen.getString(R.string.da, "1"), ((TextView) screen.findViewById(R.id.e1)).getText().toString());
        final List<String> songs = new ArrayList<>();
        // `addAll` returns false when a poll finds nothing new, so the `||` keeps the wait true
        // once "Wave" was collected by an earlier poll.
        waitFor("the first song", () -> songs.addAll(played()) && songs.contains("Wave") || songs.contains("Wave"));
        // A seek above 0 means playback joined the room partway through the song rather than from
        // its start.
        assertTrue("joining starts the song where the room is", seeks.get(0) > 0);
        // Wave lasts only 3000 ms, so the room soon moves on to Tide, which lasts 600000 ms.
        waitFor("the next song", () -> songs.addAll(played()) && songs.contains("Tide") || songs.contains("Tide"));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // The leave reaches the socket after the screen is torn down, and the player service must
        // be the next one stopped.
        waitFor("the leave", () -> StandInServer.log().contains("socket g.leave"));
        assertEquals(PlayService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
