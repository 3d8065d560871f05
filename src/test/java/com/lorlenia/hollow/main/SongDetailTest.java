/*
 * Drives the song detail screen end to end. It seeds a signed-in user, a room, and one song that
 * is shared and liked once, then opens SongDetailActivity on that song's token. It checks the
 * counters, the collect toggle with its toasts, and the intents from the share and source buttons.
 * Last, it opens the screen on an unknown token and toggles the collect from outside the screen,
 * expecting the collect toast and UserSettings to mark the song collected.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.group.ShareMusicToGroup;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.FollowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongDetailTest {

    @Test
    public void songDetailShowsCountsCollectsAndOpensShareAndSource() {
        SignIn.as("13800000091");
        Group room = AppData.createRoom("\u96e8\u5929", "\u6c11\u8c23");
        // The name query parameter is what the title view is later expected to show, and this same
        // link must come back as the source intent's data.
        String link = "http://127.0.0.1:40000/static/rain.mp3?name=Rain&artist=Cloud&duration=600000";
        Song song = AppData.song(link);
        AppData.share(room, song);
        AppData.like(room, song);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SongDetailActivity.class)
                .putExtra("key_song_id", song.songToken);
        final SongDetailActivity detail = Robolectric.buildActivity(SongDetailActivity.class, open).setup().get();
        final TextView collects = (TextView) detail.findViewById(R.id.fk);
        waitFor("the detail", () -> "Rain".equals(((TextView) detail.findViewById(R.id.ek)).getText().toString()));
        // The one like from setup gives 1 here, while nothing collected yet gives 0 below.
        assertEquals("1", ((TextView) detail.findViewById(R.id.fh)).getText().toString());
        assertEquals("0", collects.getText().toString());

        // Each tap flips the collect state, so two taps go from 0 to 1 and back, each with its own
        // toast.
        tap(collects);
        waitFor("the collect", () -> "1".equals(collects.getText().toString()));
        assertEquals(detail.getString(R.string.ap), ShadowToast.getTextOfLatestToast());
        tap(collects);
        waitFor("the uncollect", () -> "0".equals(collects.getText().toString()));
        assertEquals(detail.getString(R.string.a8), ShadowToast.getTextOfLatestToast());

        tap(detail.findViewById(R.id.fl));
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareMusicToGroup.class.getName(), share.getComponent().getClassName());
        tap(detail.findViewById(R.id.fm));
        Intent source = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, source.getAction());
        assertEquals(link, source.getDataString());

        // Adding 1000 to the token names a song that setup never made; setup() must still complete
        // without throwing.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), SongDetailActivity.class)
                .putExtra("key_song_id", song.songToken + 1000);
        Robolectric.buildActivity(SongDetailActivity.class, gone).setup();
        // Called directly rather than through the screen, so the toast checked next is caused by a
        // change made elsewhere.
        FollowManager.toggleFollow(song.songToken);
        waitFor("a collect made elsewhere", () -> detail.getString(R.string.ap).equals(ShadowToast.getTextOfLatestToast())
                && UserSettings.getInstance().isCollectSong(song.songToken));
    }
}
