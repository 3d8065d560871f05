/*
 * Exercises the lobby list on MainActivity using data from one account: a room, a shared song and
 * a like. A second account then opens the lobby. The test checks the seven row types in order,
 * then taps controls inside rows and reads the Intent or popup each tap opens. The row helper
 * scrolls a position into view and lays it out before returning it. The opened helper pops the
 * next started Intent and clears the queue, so each check sees only the tap just made.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.follow;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.group.CreateGroupActivity;
import com.lorlenia.hollow.group.WebViewActivity;
import com.lorlenia.hollow.search.SearchGroup;
import com.lorlenia.hollow.user.UserCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    private Group room;
    private Song song;
    private MainActivity main;
    private RecyclerView list;

    /** One user makes a room, shares a song there and likes it; another opens the lobby. */
    @Before
    public void shareAndOpenLobby() {
        SignIn.as("13800000051");
        room = AppData.createRoom("\u591c\u542c", "\u6c11\u8c23");
        song = AppData.song("http://127.0.0.1:40000/static/night.mp3?name=Night&artist=Band&duration=600000");
        AppData.share(room, song);
        AppData.like(room, song);
        SignIn.as("13800000052");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.c8);
        // Setup waits for exactly seven rows, the count the tests below index into by position.
        waitFor("the lobby rows", () -> list.getAdapter().getItemCount() == 7);
    }

    /** The row at this position, laid out on screen. */
    private View row(int position) {
        // findViewHolderForAdapterPosition finds only rows that are bound, so the list scrolls
        // there and follow runs before the holder is read.
        list.scrollToPosition(position);
        follow(main, 100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Clearing the queue keeps a start from an earlier tap from being returned by a later
        // call.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next;
    }

    @Test
    public void lobbyShowsTodaysSharesAndVotesAndItsRowsOpenWhereTheySay() {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        // Row positions 0 to 6 used below depend on this exact order of view types.
        assertEquals("[0, 1, 2, 3, 4, 7, 8]", types.toString());
        assertTrue(((TextView) row(1).findViewById(R.id.ly)).getText().length() > 0);
        RecyclerView sharers = (RecyclerView) row(3).findViewById(R.id.ge);
        assertEquals(1, sharers.getAdapter().getItemCount());
        RecyclerView songs = (RecyclerView) row(4).findViewById(R.id.hx);
        assertEquals(1, songs.getAdapter().getItemCount());
        View shared = row(6);
        assertEquals("Night", ((TextView) shared.findViewById(R.id.ek)).getText().toString());
        assertEquals(room.groupName, ((TextView) shared.findViewById(R.id.ca)).getText().toString());

        final String asked = StandInServer.log();
        // The control in row 5 must send a request. The check only needs the log to grow past the
        // copy taken before the tap.
        tap(row(5).findViewById(R.id.hy));
        waitFor("the reload", () -> StandInServer.log().length() > asked.length());

        // Row 6 is fetched again because the reload may have rebound it to a different view.
        shared = row(6);
        tap(shared);
        assertEquals(room.groupId, opened().getLongExtra("key_group_id", 0));
        tap(shared.findViewById(R.id.ff));
        assertEquals(song.songToken, opened().getLongExtra("key_song_id", 0));
        tap(shared.findViewById(R.id.dq));
        Intent user = opened();
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());

        sharers = (RecyclerView) row(3).findViewById(R.id.ge);
        follow(main, 100);
        tap(sharers.getChildAt(0));
        // The sharer avatar in row 3 must open the same user id as the avatar in the shared-song
        // row.
        assertEquals(user.getLongExtra("user_id", 0), opened().getLongExtra("user_id", -1));

        tap(row(0).findViewById(R.id.ef));
        assertEquals(SearchGroup.class.getName(), opened().getComponent().getClassName());
        // The l4 control opens a popup menu. Its hr item starts CreateGroupActivity.
        tap(row(0).findViewById(R.id.l4));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.findViewById(R.id.hr));
        assertEquals(CreateGroupActivity.class.getName(), opened().getComponent().getClassName());

        ViewPager banners = (ViewPager) row(2).findViewById(R.id.gg);
        tap(banners.getChildAt(0));
        assertEquals(WebViewActivity.class.getName(), opened().getComponent().getClassName());
        tap(row(3).findViewById(R.id.hi));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        tap(row(4).findViewById(R.id.iz));
        View rule = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(rule.findViewById(R.id.dj) != null);

        tap(row(1).findViewById(R.id.ly));
        // Tapping the tip text in row 1 starts a match, which shows up as the overlay with id jn.
        waitFor("the match the tip starts", () -> main.findViewById(R.id.jn) != null);
    }
}
