/*
 * Tests the screen for sharing a song to a room, whose list mixes the song's own row, the current
 * room, a create-room entry and followed rooms shown as item type 4. `roomRow` finds a laid-out
 * followed-room row by name. `followedRooms` scrolls to the end so the next page loads, then
 * counts type-4 items. One test checks that all 23 created rooms appear across pages. The other
 * shares a song to a chosen room, checks that the song is also collected, then shares a second
 * song with the R.id.ix box unchecked.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.laidOut;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ShareToRoomTest {

    /** The laid-out row whose room name is this one, or null. */
    private static View roomRow(RecyclerView list, String name) {
        // The loop stops at the first index with no laid-out row, so rooms further down the list
        // are not searched.
        for (int i = 0; laidOut(list, i) != null; i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.ca);
            // Requiring item type 4 means a row showing the same name in R.id.ca but of another
            // type, such as the current room, is not returned.
            if (label != null && name.equals(label.getText().toString()) && list.getChildViewHolder(list.getChildAt(i))
                    .getItemViewType() == 4) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** How many followed rooms the list holds once scrolled to its end, where the next page loads. */
    private static int followedRooms(RecyclerView list) {
        // Scrolling to the last item is what triggers the next page; `laidOut` then forces layout
        // before counting.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        laidOut(list, 0);
        int rooms = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Counts over the adapter's items, not the laid-out rows, so rooms scrolled off screen
            // are still counted.
            rooms += list.getAdapter().getItemViewType(i) == 4 ? 1 : 0;
        }
        return rooms;
    }

    @Test
    public void everyFollowedRoomIsListedAcrossPages() {
        SignIn.as("13800000203");
        // Each created room is followed by its creator, giving 23 followed rooms, more than one
        // page.
        for (int i = 1; i <= 23; i++) {
            AppData.createRoom("R" + i, "\u7235\u58eb");
        }
        Song song = AppData.song("http://127.0.0.1:40000/static/pages.mp3?name=Pages&duration=200000");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareMusicToGroup.class).putExtra("key_music", song);
        final RecyclerView list = (RecyclerView) Robolectric.buildActivity(ShareMusicToGroup.class, open).setup().get()
                .findViewById(R.id.c8);
        // Each poll scrolls again, so the wait lets page after page load until all 23 are counted.
        waitFor("all 23 followed rooms", () -> followedRooms(list) == 23);
    }

    @Test
    public void aSongIsCollectedAndSharedToAFollowedRoomWhichThenOpens() {
        SignIn.as("13800000201");
        Group here = AppData.createRoom("\u9a7f\u7ad9", "\u7235\u58eb");
        Group there = AppData.createRoom("\u6e2f\u6e7e", "\u6447\u6eda");
        AppData.enter(here);
        Song song = AppData.song("http://127.0.0.1:40000/static/harbor.mp3?name=Harbor&duration=200000");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareMusicToGroup.class).putExtra("key_music", song);
        ShareMusicToGroup screen = Robolectric.buildActivity(ShareMusicToGroup.class, open).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.c8);
        waitFor("the followed rooms", () -> roomRow(list, there.groupName) != null);
        assertEquals("Harbor", ((TextView) laidOut(list, 0).findViewById(R.id.il)).getText().toString());
        assertEquals(here.groupName, ((TextView) laidOut(list, 1).findViewById(R.id.ca)).getText().toString());
        // Row 2 is the create-room entry; it opens `CreateGroupActivity` carrying the song.
        tap(laidOut(list, 2));
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("Harbor", ((Song) create.getSerializableExtra("key_music")).songName);

        tap(roomRow(list, there.groupName));
        assertEquals("Harbor", AppData.sharedInRoom().get(0).songName);
        assertTrue("shared in the room picked", StandInServer.post("v1/group/share/history", "groupToken=" + there.groupId)
                .contains("Harbor"));
        // The log must show the collect request, made as part of sharing.
        assertTrue("the song is collected as it is shared", StandInServer.log().contains("POST /v1/user/hollow\n"));

        // Tapping a room may have made it current, so the other room is chosen to stay a type-4
        // row.
        Group other = GroupManager.getInstance().getGroupId() == here.groupId ? there : here;
        Song pier = AppData.song("http://127.0.0.1:40000/static/pier.mp3?name=Pier&duration=200000");
        open = new Intent(RuntimeEnvironment.getApplication(), ShareMusicToGroup.class).putExtra("key_music", pier);
        final RecyclerView playList = (RecyclerView) Robolectric.buildActivity(ShareMusicToGroup.class, open).setup().get()
                .findViewById(R.id.c8);
        waitFor("the followed rooms", () -> roomRow(playList, other.groupName) != null);
        ((CheckBox) laidOut(playList, 0).findViewById(R.id.ix)).setChecked(false);
        tap(roomRow(playList, other.groupName));
        waitFor("played in the room picked", () -> StandInServer.post("v1/group/share/history", "groupToken=" + other.groupId)
                .contains("Pier"));
    }
}
