/*
 * Tests the room settings screen for the owner and for another user. `settings` opens
 * `GroupSetActivity` by room id and waits until the room has loaded into R.id.ca. `type` fills a
 * field through its edit popup. `stored` reads the room back from the server so that changes are
 * checked where they were saved. The owner renames the room, changes its notice, style and poster,
 * then opens the share history. A second user follows the room, opens the owner's page, and sees
 * an unfollow fail while offline.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.laidOut;
import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.AppStart;
import com.lorlenia.hollow.Photos;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.main.SongDetailActivity;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.user.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomSettingsTest {

    private static GroupSetActivity settings(Group room) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupSetActivity.class).putExtra("KEY_GROUP_ID", room.groupId);
        GroupSetActivity screen = Robolectric.buildActivity(GroupSetActivity.class, open).setup().get();
        // The screen fills in asynchronously, so callers get it only once R.id.ca has text.
        waitFor("the room", () -> ((TextView) screen.findViewById(R.id.ca)).getText().length() > 0);
        return screen;
    }

    private static void type(View field, String text) {
        // Tapping a field opens a popup; its R.id.mk holds the new text and R.id.mj confirms it.
        tap(field);
        ((EditText) popup().findViewById(R.id.mk)).setText(text);
        tap(popup().findViewById(R.id.mj));
    }

    private static String stored(Group room) {
        return StandInServer.post("v1/group/detail", "groupToken=" + room.groupId);
    }

    @Test
    public void theOwnerChangesTheRoomOthersFollowItAndItsHistoryOpensSongs() throws Exception {
        SignIn.as("13800000241");
        long ownerId = UserSession.getInstance().getUserId();
        AppData.nickname("小林");
        Group room = AppData.createRoom("\u6797\u95f4", "\u7235\u58eb");
        Song song = AppData.song("http://127.0.0.1:40000/static/leaf.mp3?name=Leaf&duration=200000");
        AppData.share(room, song);

        final GroupSetActivity owner = settings(room);
        assertEquals(View.GONE, owner.findViewById(R.id.f6).getVisibility());
        type(owner.findViewById(R.id.fz), "\u6797\u95f4\u5c0f\u5c4b");
        type(owner.findViewById(R.id.f3), "\u6bcf\u665a\u4e5d\u70b9");
        tap(owner.findViewById(R.id.g0));
        Intent style = shadowOf(owner).getNextStartedActivityForResult().intent;
        // The style is returned as if the picker screen had finished with RESULT_OK and a "style"
        // extra.
        shadowOf(owner).receiveResult(style, Activity.RESULT_OK, new Intent().putExtra("style", "\u6c11\u8c23"));
        Photos.pickFromGallery(owner, owner.findViewById(R.id.fx));
        // The poster path is the last change to reach the server, so waiting for it comes before
        // checking the text changes.
        waitFor("the changes", () -> stored(room).contains("/files/poster/"));
        String changed = stored(room);
        assertTrue(changed, changed.contains("\u6797\u95f4\u5c0f\u5c4b") && changed.contains("\u6bcf\u665a\u4e5d\u70b9")
                && changed.contains("\"style\":\"\u6c11\u8c23\""));

        tap(owner.findViewById(R.id.f5));
        Intent history = shadowOf(owner).getNextStartedActivity();
        RecyclerView songs = (RecyclerView) Robolectric.buildActivity(GroupShareHistory.class, history).setup().get().findViewById(R.id.d4);
        waitFor("the songs shared there", () -> songs.getAdapter().getItemCount() > 0 && laidOut(songs, 0) != null);
        assertTrue("who shared it", AppStart.texts(laidOut(songs, 0)).contains(" \u5c0f\u6797 "));
        tap(laidOut(songs, 0));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SongDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A history row opens the song's detail page by the song's token.
        assertEquals(song.songToken, detail.getLongExtra("key_song_id", 0));

        SignIn.as("13800000242");
        GroupSetActivity other = settings(room);
        assertEquals(other.getString(R.string.bh), ((TextView) other.findViewById(R.id.f6)).getText().toString());
        tap(other.findViewById(R.id.f6));
        waitFor("the follow", () -> StandInServer.log().contains("socket g.follow"));
        TextView ownerName = (TextView) other.findViewById(R.id.f2);
        ((Spanned) ownerName.getText()).getSpans(0, ownerName.length(), ClickableSpan.class)[0].onClick(ownerName);
        Intent centre = shadowOf(other).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(ownerId, centre.getLongExtra("user_id", 0));

        // Waits for the R.string.bk toast so the follow has finished before the network is cut.
        waitFor("followed", () -> other.getString(R.string.bk).equals(ShadowToast.getTextOfLatestToast()));
        ConnectivityManager network = (ConnectivityManager) other.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the unfollow tap must fail with the
        // R.string.a9 toast.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(other.findViewById(R.id.f6));
        waitFor("the failed unfollow said", () -> other.getString(R.string.a9).equals(ShadowToast.getTextOfLatestToast()));
    }
}
