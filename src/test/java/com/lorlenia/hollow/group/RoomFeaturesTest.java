/*
 * Tests what a listener, not the owner, can do in a room. One user creates the room and shares a
 * long song; a second user enters. That user opens the listener grid, follows the room, reaches
 * the room settings through the same button, shares a song and removes it from their own wait
 * list.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.laidOut;
import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.user.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomFeaturesTest {

    @Test
    public void membersFollowWaitListAndShareSuccessInARoom() {
        SignIn.as("13800000151");
        Group room = AppData.createRoom("\u9152\u9986", "\u84dd\u8c03");
        AppData.share(room, AppData.song("http://127.0.0.1:40000/static/bar.mp3?name=Bar&duration=600000"));
        SignIn.as("13800000152");
        final MusicRoom screen = AppData.enter(room);
        waitFor("the room", () -> room.groupName.equals(((TextView) screen.findViewById(R.id.b6)).getText().toString()));

        View stub = screen.findViewById(R.id.ed);
        final ViewGroup parent = (ViewGroup) stub.getParent();
        // The stub's parent and index are saved so the view placed at that slot by the tap can be
        // found again afterwards.
        final int slot = parent.indexOfChild(stub);
        tap(screen.findViewById(R.id.e1));
        // The grid is looked up from whatever child now sits at the saved slot, not from the
        // original stub view.
        final RecyclerView grid = (RecyclerView) parent.getChildAt(slot).findViewById(R.id.c8);
        // Only the second user is in the room, so the grid holds exactly one listener.
        waitFor("the listeners", () -> grid.getAdapter().getItemCount() == 1);
        tap(laidOut(grid, 0));
        assertEquals(UserCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // On the first tap R.id.e2 sends a follow; after following, the same button opens
        // `GroupSetActivity` for this room.
        tap(screen.findViewById(R.id.e2));
        waitFor("the follow", () -> StandInServer.log().contains("socket g.follow"));
        follow(screen);
        tap(screen.findViewById(R.id.e2));
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupSetActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(room.groupId, settings.getLongExtra("KEY_GROUP_ID", 0));

        Song mine = AppData.song("http://127.0.0.1:40000/static/mine.mp3?name=Mine&duration=600000");
        // Sharing through the manager while inside the room must raise the popup holding R.id.c9.
        GroupManager.getInstance().playSongInGroup(screen, room, mine);
        waitFor("the share success pop", () -> popup().findViewById(R.id.c9) != null);
        tap(screen.findViewById(R.id.eb));
        final RecyclerView waiting = (RecyclerView) popup().findViewById(R.id.c8);
        waitFor("my wait list", () -> waiting.getAdapter().getItemCount() == 1);
        tap(laidOut(waiting, 0).findViewById(R.id.mi));
        // Tapping R.id.mi on the only row must empty the wait list.
        waitFor("the removal", () -> waiting.getAdapter().getItemCount() == 0);
    }

    private static void follow(MusicRoom screen) {
        com.lorlenia.hollow.AppStart.follow(screen, 300);
    }
}
