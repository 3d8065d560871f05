/*
 * Checks the room bar on MainActivity after the user creates a room, shares a song and joins the
 * room through GroupManager. The bar must be visible with the room name. Tapping i0 opens
 * MusicRoom with the Group as a Serializable extra. Tapping i1 hides the bar, clears
 * GroupManager's current group at once and sends a leave over the socket.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.model.response.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomBarTest {

    @Test
    public void roomBarShowsTheRoomOpensItAndItsCloseButtonLeaves() {
        SignIn.as("13800000081");
        Group room = AppData.createRoom("\u5348\u540e", "\u53e4\u5178");
        AppData.share(room, AppData.song("http://127.0.0.1:40000/static/noon.mp3?name=Noon&duration=600000"));
        GroupManager.getInstance().joinGroup(room.groupId);
        // MainActivity is built only after the join has set the current group, so the bar is
        // visible from the first layout.
        waitFor("the room", () -> GroupManager.getInstance().getGroup() != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.dh);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(room.groupName, ((TextView) bar.findViewById(R.id.ca)).getText().toString());

        tap(bar.findViewById(R.id.i0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicRoom.class.getName(), opened.getComponent().getClassName());
        // The room travels as the whole Group under key_group, not as a bare id.
        assertEquals(room.groupId, ((Group) opened.getSerializableExtra("key_group")).groupId);

        tap(bar.findViewById(R.id.i1));
        assertEquals(View.GONE, bar.getVisibility());
        // The group is cleared synchronously on the tap, before the leave is seen at the server,
        // which the next line waits for.
        assertNull(GroupManager.getInstance().getGroup());
        waitFor("the leave", () -> StandInServer.log().contains("socket g.leave"));
    }
}
