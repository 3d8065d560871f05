/*
 * Covers matching from MainActivity opened with the regist extra. One account sets a nickname,
 * creates a room and shares a song. A Peer for that account joins the room over the socket, so
 * someone is listening. The second account's match card must show the listener's nickname, room
 * line and current song, and its button opens that room. After the peer leaves, a new match must
 * show the failure view, and its button removes the overlay.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.follow;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.Peer;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.model.response.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    /** The match overlay, which holds the card. */
    private static View card(MainActivity main) {
        View random = main.findViewById(R.id.jn);
        // Returns the parent of the jn view, or null when the overlay is not in the tree.
        return random == null ? null : (View) random.getParent();
    }

    private static MainActivity matchingScreen() {
        Intent regist = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("regist", true);
        return Robolectric.buildActivity(MainActivity.class, regist).setup().get();
    }

    @Test
    public void matchPairsWithSomeoneListeningThenFailsWhenNobodyIs() {
        SignIn.as("13800000061");
        AppData.nickname("\u542c\u5ba2");
        long listener = UserSession.getInstance().getUserId();
        Group room = AppData.createRoom("\u6df1\u591c", "\u7235\u58eb");
        AppData.share(room, AppData.song("http://127.0.0.1:40000/static/a.mp3?name=Blue&artist=Trio&duration=600000"));
        SignIn.as("13800000062");
        // The Peer acts for the first account while the second is signed in here, so the listener
        // stays in the room independently of this session.
        Peer otherDevice = new Peer(listener);
        otherDevice.request("g.join", "groupToken", String.valueOf(room.groupId));

        final MainActivity main = matchingScreen();
        // Four seconds of follow give the match time to finish before the card is read.
        follow(main, 4000);
        View card = card(main);
        assertEquals("\u542c\u5ba2", ((TextView) card.findViewById(R.id.fw)).getText().toString());
        // The expected room line is R.string.ch formatted with two arguments, the second being the
        // count 1.
        assertEquals(main.getString(R.string.ch, "\u7a7a\u8c37\u8def", "1"), ((TextView) card.findViewById(R.id.h6)).getText().toString());
        assertEquals("\u5979\u6b63\u5728\u542c Blue-Trio", ((TextView) card.findViewById(R.id.kg)).getText().toString());
        tap(card.findViewById(R.id.ki));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicRoom.class.getName(), opened.getComponent().getClassName());
        assertEquals(room.groupId, opened.getLongExtra("key_group_id", 0));
        main.finish();

        otherDevice.request("g.leave", "groupToken", String.valueOf(room.groupId));
        final MainActivity alone = matchingScreen();
        // The failure counts as shown only when kh exists and the jn overlay is visible, since kh
        // may be inflated before the overlay appears.
        waitFor("the failure", () -> alone.findViewById(R.id.kh) != null
                && alone.findViewById(R.id.jn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, alone.findViewById(R.id.kh).getVisibility());
        // On failure the card's button text becomes R.string.b9, and tapping it closes the
        // overlay.
        assertEquals(alone.getString(R.string.b9), ((TextView) alone.findViewById(R.id.ki)).getText().toString());
        tap(alone.findViewById(R.id.ki));
        follow(alone, 100);
        assertEquals(null, alone.findViewById(R.id.jn));
    }
}
