/*
 * Tests two people in one room through the room screen and a `Peer` socket client acting as the
 * other user. The first sign-in only creates that user, gives them a nickname and keeps their id.
 * The second user then creates the room, shares a song and opens it. Each step sends from one side
 * and waits for it to appear on the other: the listener count, chat messages both ways, an
 * @-mention by long press, a like, a cut with its heart, and the peer leaving.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.added;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.shownTexts;
import static com.lorlenia.hollow.AppStart.texts;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.Peer;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomTogetherTest {

    private static List<String> chat(MusicRoom screen) {
        return shownTexts((RecyclerView) screen.findViewById(R.id.c8));
    }

    private static String text(MusicRoom screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void twoPeopleInARoomChatVoteAndSeeEachOtherComeAndGo() {
        SignIn.as("13800000141");
        AppData.nickname("\u4e59");
        // The first user's id is kept so `Peer` can act as that user after the sign-in switches.
        long other = UserSession.getInstance().getUserId();
        SignIn.as("13800000142");
        AppData.nickname("\u7532");
        Group room = AppData.createRoom("\u5e7f\u573a", "\u6d41\u884c");
        Song song = AppData.song("http://127.0.0.1:40000/static/sq.mp3?name=Square&duration=600000");
        AppData.share(room, song);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicRoom.class).putExtra("key_group", room);
        final MusicRoom screen = Robolectric.buildActivity(MusicRoom.class, open).setup().get();
        waitFor("the room", () -> text(screen, R.id.e1).equals(screen.getString(R.string.da, "1")));

        Peer peer = new Peer(other);
        String group = String.valueOf(room.groupId);
        peer.request("g.join", "groupToken", group);
        // The listener count R.id.e1 goes from "1" to "2" once the peer's join is pushed.
        waitFor("the newcomer in the count", () -> text(screen, R.id.e1).equals(screen.getString(R.string.da, "2")));

        EditText input = (EditText) screen.findViewById(R.id.ct);
        input.setText("\u665a\u4e0a\u597d");
        // Sending through the keyboard's send action posts the message; the peer sees it among its
        // "m.group" pushes.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the message at the other device", () -> peer.pushes("m.group").toString().contains("\u665a\u4e0a\u597d"));

        // msgType "1" is sent as the peer's chat message; the room must show both the text and the
        // peer's nickname.
        peer.request("m.group", "receiver", group, "msgType", "1", "content", "\u4f60\u597d");
        waitFor("the other's message here", () -> chat(screen).contains("\u4f60\u597d") && chat(screen).contains("\u4e59"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.c8);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("\u4f60\u597d")) {
                // A long press on R.id.dq in the peer's message row puts "@" and the peer's
                // nickname into the input.
                list.getChildAt(i).findViewById(R.id.dq).performLongClick();
            }
        }
        assertTrue(input.getText().toString().contains("@\u4e59"));

        tap(screen.findViewById(R.id.ka));
        waitFor("the like at the other device", () -> peer.pushes("b.g.song.action").toString().contains("\"likeNum\":1"));
        ViewGroup cutHearts = (ViewGroup) screen.findViewById(R.id.e9);
        // `added` records views added to the hearts container from now on, so the heart from the
        // peer's cut can be counted.
        List<View> sent = added(cutHearts);
        // A point of "-1" from the peer counts as a cut: R.id.fj shows "1" and exactly one heart
        // is added.
        peer.request("s.point", "groupToken", group, "songToken", String.valueOf(song.songToken), "point", "-1");
        waitFor("the other's cut here", () -> text(screen, R.id.fj).equals("1"));
        assertEquals("with its heart", 1, sent.size());
        // Advancing the main looper 4 seconds lets the heart's animation finish, after which it is
        // removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("which flies off and is gone", 0, cutHearts.getChildCount());

        peer.request("g.leave", "groupToken", group);
        waitFor("the leaver out of the count", () -> text(screen, R.id.e1).equals(screen.getString(R.string.da, "1")));
        peer.close();
        // The user's own earlier message is still in the chat after the peer leaves.
        assertTrue(chat(screen).contains("\u665a\u4e0a\u597d"));
    }
}
