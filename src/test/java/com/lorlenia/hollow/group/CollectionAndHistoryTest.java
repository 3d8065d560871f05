/*
 * Checks sharing into a room from the song picker's collection and history screens. Of seven
 * collected songs, a tap shares one, while a long press starts a multi-pick that stops at five and
 * shares the long-pressed row first. The history then counts six shares and shares again with a
 * tap.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.find;
import static com.lorlenia.hollow.AppStart.laidOut;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionAndHistoryTest {

    /** Taps a source on the song picker and returns the list of the screen it opens, once filled. */
    private static RecyclerView listOf(ChoseMusicActivity chose, int button, Class<? extends Activity> screen, int rows) {
        // The screen the tap started is built from its own intent, and the helper waits until the
        // list holds at least rows items, because the list fills after setup.
        tap(chose.findViewById(button));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final RecyclerView list = find(Robolectric.buildActivity(screen, next).setup().get().getWindow().getDecorView(),
                RecyclerView.class);
        waitFor("the songs", () -> list.getAdapter().getItemCount() >= rows);
        return list;
    }

    @Test
    public void collectedSongsShareOneByTapOrUpToFiveByLongPressAndMySharesShareAgain() {
        SignIn.as("13800000181");
        Group room = AppData.createRoom("\u5c4b\u9876", "\u7535\u5b50");
        for (int i = 1; i <= 7; i++) {
            AppData.collect(AppData.song("http://127.0.0.1:40000/static/c" + i + ".mp3?name=C" + i + "&duration=200000"));
        }
        AppData.enter(room);
        // Cleared so that listOf reads the intent started by the picker's tap, not one left over
        // from entering the room.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        RecyclerView collected = listOf(Robolectric.buildActivity(ChoseMusicActivity.class).setup().get(), R.id.hd, FromCollectActivity.class, 7);
        tap(laidOut(collected, 0));
        List<Song> one = AppData.sharedInRoom();
        assertEquals(1, one.size());

        collected = listOf(Robolectric.buildActivity(ChoseMusicActivity.class).setup().get(), R.id.hd, FromCollectActivity.class, 7);
        // Rows are listed newest first, so row 0 is C7 and row 1, long-pressed here, is C6; the
        // taps on rows 2 to 6 then try five more, one more than the limit allows.
        laidOut(collected, 1).performLongClick();
        // The long press only takes effect once the main looper runs, so the looper idles before
        // the taps.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 2; i < 7; i++) {
            tap(laidOut(collected, i));
        }
        View screen = (View) collected.getParent();
        // Six rows were pressed, yet the d2 count reads 5, which proves the sixth was refused.
        assertEquals("a sixth song cannot be picked", screen.getContext().getString(R.string.et, 5),
                ((TextView) screen.findViewById(R.id.d2)).getText().toString());
        tap(screen.findViewById(R.id.d2));
        List<Song> five = AppData.sharedInRoom();
        assertEquals(5, five.size());
        assertEquals("newest first: the long-pressed row leads", "C6", five.get(0).songName);

        ChoseMusicActivity chose = Robolectric.buildActivity(ChoseMusicActivity.class).setup().get();
        waitFor("my share count", () -> chose.findViewById(R.id.hf).getVisibility() == View.VISIBLE);
        // Six shares so far, one by tap and five at once, so the count reads 6.
        assertEquals(chose.getString(R.string.cs, "6"), ((TextView) chose.findViewById(R.id.hh)).getText().toString());
        RecyclerView history = listOf(chose, R.id.hf, MyShareHistoryActivity.class, 6);
        tap(laidOut(history, 0));
        assertEquals(1, AppData.sharedInRoom().size());
    }
}
