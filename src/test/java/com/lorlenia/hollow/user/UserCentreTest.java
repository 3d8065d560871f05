/*
 * Tests UserCenterActivity, a user's page as seen by another user. The first user sets a nickname
 * and avatar, creates a room and collects seven songs, and then a Peer acting as that user joins
 * the room while the second user browses. The test checks the page content, where taps on the
 * avatar, the songs and the more tile lead, the follow button's toasts and label, the follow list,
 * and the toast shown when the server is stopped.
 */
package com.lorlenia.hollow.user;

import static com.lorlenia.hollow.AppStart.shownTexts;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.Peer;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.main.FollowUsersActivity;
import com.lorlenia.hollow.main.SongDetailActivity;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.network.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /** Every text the list shows, a line each. */
    private static String shown(RecyclerView list) {
        return String.join("\n", shownTexts(list));
    }

    private static Intent opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void someonesPageShowsTheirRoomsSongsAndListeningAndCanBeFollowed() {
        SignIn.as("13800000261");
        final long them = UserSession.getInstance().getUserId();
        AppData.nickname("\u5c71\u98ce");
        AppData.<Object>await("an avatar", (cb) -> RetrofitManager.getInstance().modifyUserAvatar("test",
                "http://127.0.0.1:40000/static/banner-welcome.png", cb));
        Group room = AppData.createRoom("\u5c71\u8c37", "\u6c11\u8c23");
        for (int i = 1; i <= 7; i++) {
            AppData.collect(AppData.song("http://127.0.0.1:40000/static/s" + i + ".mp3?name=S" + i + "&duration=200000"));
        }
        SignIn.as("13800000262");
        Peer theirPhone = new Peer(them);
        // Joining from the peer puts the first user in their room, which the page is expected to
        // show in addition to listing that room as theirs.
        theirPhone.request("g.join", "groupToken", String.valueOf(room.groupId));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("user_id", them);
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.fr);
        // The room name must appear at least twice, so split must give more than two pieces: once
        // as their room and once where they are listening.
        waitFor("their page", () -> shown(list).contains("\u5c71\u98ce") && shown(list).contains("S7")
                && shown(list).split("\u5c71\u8c37").length > 2);

        tap(list.findViewById(R.id.dq));
        assertEquals("http://127.0.0.1:40000/static/banner-welcome.png", opened().getStringExtra("pic_url"));
        RecyclerView songs = (RecyclerView) list.findViewById(R.id.gq);
        // Seven collected songs show as five tiles plus one tile that opens the full list.
        assertEquals("five songs and a more tile", 6, songs.getChildCount());
        tap(songs.getChildAt(0));
        assertEquals(SongDetailActivity.class.getName(), opened().getComponent().getClassName());
        tap(songs.getChildAt(5));
        Intent more = opened();
        // The more tile's intent carries the page owner's id, and CollectSongActivity is built
        // from that same intent.
        assertEquals(them, more.getLongExtra("user_id", 0));
        RecyclerView collected = (RecyclerView) Robolectric.buildActivity(CollectSongActivity.class, more).setup().get()
                .findViewById(R.id.c8);
        // Seven songs at three to a row make three rows, so an item count of at least three is
        // expected.
        waitFor("all seven, three a row", () -> shown(collected).contains("S1") && collected.getAdapter().getItemCount() >= 3);

        tap(page.findViewById(R.id.fu));
        waitFor("followed", () -> page.getString(R.string.bk).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(page.getString(R.string.fn), ((TextView) page.findViewById(R.id.fu)).getText().toString());
        RecyclerView people = (RecyclerView) Robolectric.buildActivity(FollowUsersActivity.class).setup().get().findViewById(R.id.c8);
        waitFor("the people I follow", () -> shown(people).contains("\u5c71\u98ce"));
        // Tapping the first person in the follow list must open their page by user_id.
        tap(people.getChildAt(0));
        assertEquals(them, opened().getLongExtra("user_id", 0));

        tap(page.findViewById(R.id.fu));
        waitFor("unfollowed", () -> page.getString(R.string.a_).equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, the next follow request fails and must be reported with the bj
        // toast.
        StandInServer.stop();
        tap(page.findViewById(R.id.fu));
        waitFor("the failure said", () -> page.getString(R.string.bj).equals(ShadowToast.getTextOfLatestToast()));
        theirPhone.close();
    }
}
