/*
 * Checks SocketCenter's routing rules. Replies must reach the callback of the request they answer,
 * a tag cancelled with disconnectAll must silence its requests, and group pushes must land only in
 * the room the app has joined. Answer only records that some callback ran, success or failure
 * alike.
 */
package com.lorlenia.hollow.socket;

import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.Peer;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocketRulesTest {

    /** Records whether a request's callback was told anything. */
    private static class Answer implements ResultCallback<List<Song>> {
        boolean heard;

        @Override
        public void onSuccess(List<Song> data) {
            heard = true;
        }

        @Override
        public void onFailure(int code) {
            heard = true;
        }
    }

    @Test
    public void repliesFindTheirRequestAndACancelledTagHearsNothing() {
        SignIn.as("13800000171");
        Group room = AppData.createRoom("\u6d4b\u8bd5", "\u6d4b\u8bd5");
        final Answer kept = new Answer();
        final Answer dropped = new Answer();
        SocketCenter.getInstance().post(RequestFactory.loadMyWait("kept", room.groupId, kept));
        SocketCenter.getInstance().post(RequestFactory.loadMyWait("dropped", room.groupId, dropped));
        // Cancels everything posted under the tag dropped; the request tagged kept must be
        // unaffected.
        SocketCenter.getInstance().disconnectAll("dropped");
        waitFor("the kept request's answer", () -> kept.heard);
        // After the kept reply, half a second more gives the dropped reply time to arrive if the
        // cancel had failed to stop it.
        final long until = System.currentTimeMillis() + 500;
        waitFor("a while", () -> System.currentTimeMillis() > until);
        assertFalse(dropped.heard);
    }

    @Test
    public void pushesReachOnlyTheRoomTheyAreFor() {
        SignIn.as("13800000172");
        // The first user's id is captured before signing in as the second user, who owns both
        // rooms but joins only one.
        long other = UserSession.getInstance().getUserId();
        SignIn.as("13800000173");
        final Group mine = AppData.createRoom("\u8fd9\u91cc", "\u6d4b\u8bd5");
        Group elsewhere = AppData.createRoom("\u90a3\u91cc", "\u6d4b\u8bd5");
        // Counted before joining, so the count after leaving can be compared with it.
        int connectListeners = SocketCenter.getInstance().getListeners("connect").size();
        GroupManager.getInstance().joinGroup(mine.groupId);
        waitFor("the room", () -> SocketCenter.getInstance().getGroup(mine.groupId) != null);

        Peer peer = new Peer(other);
        // The peer, acting as the first user, posts in the other room first and in the joined room
        // second; only the second message may appear here.
        peer.request("g.join", "groupToken", String.valueOf(elsewhere.groupId));
        peer.request("m.group", "receiver", String.valueOf(elsewhere.groupId), "msgType", "1", "content", "far");
        peer.request("g.join", "groupToken", String.valueOf(mine.groupId));
        peer.request("m.group", "receiver", String.valueOf(mine.groupId), "msgType", "1", "content", "near");
        waitFor("the message here", () -> SocketCenter.getInstance().getGroup(mine.groupId).items.size() == 1);
        // The room never joined has no group entry at all, not just an empty one.
        assertEquals(null, SocketCenter.getInstance().getGroup(elsewhere.groupId));
        peer.close();
        // Leaving must bring the connect listener count back to the value taken before joining.
        GroupManager.getInstance().leaveGroup(true);
        assertEquals("a left room hears no more", connectListeners, SocketCenter.getInstance().getListeners("connect").size());
    }
}
