/*
 * Makes a room from CreateGroupActivity, which is opened with a song. The room gets a gallery
 * poster, a name typed in a popup, and a style chosen on StyleChoseActivity and returned as an
 * activity result. Tapping cm must then open the room with the song and follow the group. It must
 * also post an event of type 2009 and store the style and a poster path on the server before the
 * screen finishes.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.find;
import static com.lorlenia.hollow.AppStart.laidOut;
import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.Photos;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.widget.StyleFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateRoomTest {

    @Test
    public void aRoomIsMadeWithNamePosterAndStyleThenFollowedAndOpenedWithItsSong() throws Exception {
        SignIn.as("13800000231");
        // A room with this style is made first, so the style list has that style to offer in its
        // first row.
        AppData.createRoom("\u6674\u5929", "\u6c11\u8c23");
        Song song = AppData.song("http://127.0.0.1:40000/static/dawn.mp3?name=Dawn&duration=200000");
        final List<Integer> events = new ArrayList<>();
        // Every event type is recorded, so the later wait finds 2009 even if it arrived before the
        // wait began.
        EventBus.getInstance().register(new EventBus.EventListener() {
            @Override
            public void onEvent(Event event) {
                events.add(event.getType());
            }
        });

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class).putExtra("key_music", song);
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class, open).setup().get();
        Photos.pickFromGallery(screen, screen.findViewById(R.id.fx));

        // Seventeen characters are typed into the popup, and the name shown must keep only the
        // first fifteen.
        tap(screen.findViewById(R.id.fz));
        ((EditText) popup().findViewById(R.id.mk)).setText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03");
        tap(popup().findViewById(R.id.mj));
        assertEquals("a name keeps 15 characters", "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c\u4e09\u56db\u4e94",
                ((TextView) screen.findViewById(R.id.ca)).getText().toString());

        tap(screen.findViewById(R.id.g0));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        StyleChoseActivity styles = Robolectric.buildActivity(StyleChoseActivity.class, pick).setup().get();
        EditText style = (EditText) styles.findViewById(R.id.c7);
        // Text holding ! is refused whole and leaves the field empty, while nine characters are
        // cut to seven.
        style.setText("\u6447\u6eda!");
        assertEquals("special characters are refused", "", style.getText().toString());
        style.setText("\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d");
        assertEquals("a style keeps seven characters", 7, style.length());
        RecyclerView chips = (RecyclerView) styles.findViewById(R.id.c8);
        waitFor("the styles rooms use", () -> chips.getAdapter().getItemCount() > 0);
        // Binding row 0 a second time must not add its styles again, so the child count is
        // compared before and after.
        int shown = find(laidOut(chips, 0), StyleFlowLayout.class).getChildCount();
        ((RecyclerView.Adapter) chips.getAdapter()).onBindViewHolder(chips.findViewHolderForAdapterPosition(0), 0);
        assertEquals("a row bound again shows its styles once", shown, find(laidOut(chips, 0), StyleFlowLayout.class).getChildCount());
        tap(find(laidOut(chips, 0), StyleFlowLayout.class).getChildAt(0));
        assertEquals("\u6c11\u8c23", style.getText().toString());
        tap(styles.findViewById(R.id.c9));
        // The style screen's result is delivered to the creating screen explicitly, with the same
        // request intent it was started for.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(styles).getResultIntent());

        tap(screen.findViewById(R.id.cm));
        Intent room = AppData.roomOpened();
        Group made = (Group) room.getSerializableExtra("key_group");
        assertEquals("Dawn", ((Song) room.getSerializableExtra("key_song")).songName);
        assertTrue(UserSettings.getInstance().isGroupFollowed(made.groupId));
        waitFor("the Me tab's refresh", () -> events.contains(2009));
        // The group is read back from the server to prove that the chosen style and an uploaded
        // poster path were stored.
        String stored = StandInServer.post("v1/group/detail", "groupToken=" + made.groupId);
        assertTrue(stored, stored.contains("\"style\":\"\u6c11\u8c23\"") && stored.contains("/files/poster/"));
        assertTrue(screen.isFinishing());
    }
}
