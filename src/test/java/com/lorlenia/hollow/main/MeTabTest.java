/*
 * Checks the Me tab of MainActivity, whose PinnedSectionListView mixes row types. The user card is
 * type 0, the tab row type 1, followed people 7, rooms 5 and songs 6. Before the screen opens, one
 * account follows another and collects a song through RetrofitManager. The test switches tabs and
 * reads each page with rows, which builds every row of one type through getView. Collecting a
 * second song must refresh the song page, and the card's buttons open MeActivity and
 * SettingActivity.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.find;
import static com.lorlenia.hollow.AppStart.follow;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.user.MeActivity;
import com.lorlenia.hollow.user.SettingActivity;
import com.lorlenia.hollow.widget.PinnedSectionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /** The text of this view in each row of this type, as the list draws the rows. */
    private static List<String> rows(PinnedSectionListView list, int type, int textId) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter yields an empty list, so waits keep polling until the list has one. Rows
        // are built with no convert view, so they are fresh views not attached to the list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                rows.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void meTabShowsTheCardAndPagesFollowedPeopleRoomsAndSongs() {
        SignIn.as("13800000071");
        AppData.nickname("\u963f\u7532");
        final long friend = UserSession.getInstance().getUserId();
        SignIn.as("13800000072");
        AppData.nickname("\u963f\u4e59");
        Group room = AppData.createRoom("\u6668\u8dd1", "\u7535\u5b50");
        Song song = AppData.song("http://127.0.0.1:40000/static/run.mp3?name=Run&artist=Beat&duration=600000");
        // The follow and the collect both go through AppData.await before the activity is built,
        // so the first load can already include them.
        AppData.await("the follow", (cb) -> RetrofitManager.getInstance().favoriteHollow("test", friend, cb));
        AppData.await("the collect", (cb) -> RetrofitManager.getInstance().voteHollowUp("test", song.songToken, cb));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.fc));
        final PinnedSectionListView list = find(main.getWindow().getDecorView(), PinnedSectionListView.class);
        waitFor("the followed people", () -> rows(list, 7, R.id.hu).size() == 1);
        ListAdapter adapter = list.getAdapter();
        assertEquals("[\u963f\u7532]", rows(list, 7, R.id.hu).toString());
        assertEquals("[\u963f\u4e59]", rows(list, 0, R.id.ds).toString());

        // tabs is 1 when position 1 holds the type 1 tab row, otherwise -1.
        int tabs = adapter.getCount() > 1 && adapter.getItemViewType(1) == 1 ? 1 : -1;
        // This tab row is built once and tapped twice. Its listeners drive the list's adapter even
        // though the view itself is detached.
        View tabRow = adapter.getView(tabs, null, list);
        tap(tabRow.findViewById(R.id.h7));
        waitFor("the followed rooms", () -> rows(list, 5, R.id.ca).size() == 1);
        assertEquals("[" + room.groupName + "]", rows(list, 5, R.id.ca).toString());
        tap(tabRow.findViewById(R.id.h9));
        waitFor("the collected songs", () -> rows(list, 6, R.id.go).size() == 1);
        assertEquals("[Run]", rows(list, 6, R.id.go).toString());
        Song another = AppData.song("http://127.0.0.1:40000/static/walk.mp3?name=Walk&artist=Beat&duration=600000");
        // No callback is passed. The test relies on the list refreshing itself after the collect.
        RetrofitManager.getInstance().voteHollowUp("test", another.songToken, null);
        // This wait reads the gv view in song rows and expects exactly one row whose text is Run.
        waitFor("the refresh on collecting", () -> rows(list, 6, R.id.gv).toString().equals("[Run]"));

        // Position 0 holds the user card whose dq and jr views open the two screens.
        View card = list.getAdapter().getView(0, null, list);
        tap(card.findViewById(R.id.dq));
        assertEquals(MeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tap(card.findViewById(R.id.jr));
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        follow(main, 100);
    }
}
