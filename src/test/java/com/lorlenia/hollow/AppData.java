/*
 * Every helper that talks to the app goes through await, which hands a ResultCallback to one of
 * the app's request calls and drives the main looper with waitFor until the callback fires. The
 * other helpers read what the app did from Robolectric's record of started services and
 * activities. played, roomOpened and sharedInRoom take entries off those queues, so each entry is
 * seen by only one call.
 */
package com.lorlenia.hollow;

import static com.lorlenia.hollow.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.socket.RequestFactory;
import com.lorlenia.hollow.socket.SocketCenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Makes rooms, songs, shares and votes for the signed-in user through the app's own requests, as
 * its screens send them.
 */
public final class AppData {
    private AppData() {
    }

    /** Sends a request and returns what its callback was given; fails on a failure code. */
    public static <T> T await(String what, Consumer<ResultCallback<T>> request) {
        // One-element arrays let the anonymous callback write its results while the variables stay
        // final.
        final Object[] result = new Object[1];
        final int[] failure = {0};
        final boolean[] done = {false};
        request.accept(new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailure(int code) {
                failure[0] = code;
                done[0] = true;
            }
        });
        // waitFor keeps the main looper moving while it waits, so callbacks posted to it can run;
        // if the callback never fires, waitFor fails after ten seconds.
        waitFor(what, () -> done[0]);
        // A failure reported with code 0 is not told apart from success and returns a null result.
        if (failure[0] != 0) {
            throw new AssertionError(what + " failed with " + failure[0]);
        }
        @SuppressWarnings("unchecked") T data = (T) result[0];
        return data;
    }

    public static Group createRoom(String name, String style) {
        return AppData.<Group>await("a new room", (cb) -> RetrofitManager.getInstance().createGroup("test",
                "http://127.0.0.1:40000/static/banner-welcome.png", name, style, 0, cb));
    }

    /** A song made from a music link, as a copied link is resolved. */
    public static Song song(String link) {
        return AppData.<Song>await("the song of " + link, (cb) -> RetrofitManager.getInstance().analyzeSong("test", link, cb));
    }

    public static List<Song> share(Group room, Song song) {
        return AppData.<List<Song>>await("the share", (cb) -> SocketCenter.getInstance().post(
                RequestFactory.shareSongs("test", room.groupId, Collections.singletonList(song), cb)));
    }

    /** Opens the room's screen as a tap on the room does and returns it once the room is joined. */
    public static MusicRoom enter(Group room) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicRoom.class).putExtra("key_group", room);
        // setup() creates, starts and resumes the screen; the join counts as done only once
        // GroupManager holds a group.
        MusicRoom screen = Robolectric.buildActivity(MusicRoom.class, open).setup().get();
        waitFor("the room", () -> GroupManager.getInstance().getGroup() != null);
        return screen;
    }

    /** The links of the songs the app has asked its player to play since the last call. */
    public static List<String> played() {
        List<String> links = new ArrayList<>();
        Intent started;
        // Drains the started-service queue, so every service started before this call is consumed,
        // even one that carries no Song and is not listed.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getSerializableExtra("PATH") instanceof Song) {
                links.add(((Song) started.getSerializableExtra("PATH")).sourceLink);
            }
        }
        return links;
    }

    /** The next room screen the app opens, passing over the other screens it started before it. */
    public static Intent roomOpened() {
        final Intent[] room = new Intent[1];
        waitFor("the room to open", () -> {
            Intent next;
            // Activities started before the room screen are taken off the queue and dropped. The
            // loop stops at the first MusicRoom intent, so later ones stay queued. Intents without
            // a component never match.
            while (room[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                room[0] = next.getComponent() != null && MusicRoom.class.getName().equals(next.getComponent().getClassName())
                        ? next : null;
            }
            return room[0] != null;
        });
        return room[0];
    }

    /** The songs a screen shared, as handed to the room it then opens. */
    public static List<Song> sharedInRoom() {
        // Fails with a timeout if no room screen opens.
        return ((Songs) roomOpened().getSerializableExtra("key_show_share_success_pop")).queues;
    }

    public static void collect(Song song) {
        // Only failure matters here; the returned data is ignored.
        AppData.<Object>await("the collection", (cb) -> RetrofitManager.getInstance().voteHollowUp("test", song.songToken, cb));
    }

    public static void nickname(String nickname) {
        AppData.<Object>await("the nickname", (cb) -> RetrofitManager.getInstance().modifyUserNickName("test", nickname, cb));
    }

    public static void like(Group room, Song song) {
        AppData.<Void>await("the vote", (cb) -> SocketCenter.getInstance().post(
                RequestFactory.likeSong("test", room.groupId, song.songToken, cb)));
    }
}
