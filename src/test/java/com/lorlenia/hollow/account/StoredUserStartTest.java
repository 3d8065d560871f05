/*
 * Starts the app for a user whose sign-in is already stored. The launcher must post a user-detail
 * request and open MainActivity, and a deep link carrying groupId 42 must reach MusicRoom with
 * that id. The launcher must start MainActivity exactly once, even when it is destroyed straight
 * away, and a user id the server does not know must fall back to GuideActivity.
 */
package com.lorlenia.hollow.account;

import static com.lorlenia.hollow.AppStart.follow;
import static com.lorlenia.hollow.AppStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.socket.SocketCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredUserStartTest {

    @Test
    public void storedUserStartsOnMainScreenAndDeepLinkPassesGroupOn() {
        SignIn.installAndSignIn("13800000021");
        // The log is copied before launch so that only the requests made by this start are
        // searched for the detail call.
        final String detailsAsked = StandInServer.log();
        Activity top = follow(launch(), 2000);
        assertEquals(MainActivity.class, top.getClass());
        assertTrue(StandInServer.log().substring(detailsAsked.length()).contains("POST /v1/user/detail"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hollow://open?groupId=42"));
        Activity room = follow(Robolectric.buildActivity(LoadingActivity.class, link).setup().get(), 2000);
        assertEquals(MusicRoom.class, room.getClass());
        // The groupId value 42 must arrive as a long extra; the default of 0 makes a missing extra
        // fail.
        assertEquals(42L, room.getIntent().getLongExtra("key_group_id", 0));
    }

    @Test
    public void theLauncherScreenOpensTheMainScreenOnceAndNothingWhenItCloses() {
        SignIn.installAndSignIn("13800000023");
        follow(launch(), 1000);
        // Clearing the queue leaves only the intents started by the second launcher, which is set
        // up and destroyed at once.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hollow://open?groupId=42"));
        Robolectric.buildActivity(LoadingActivity.class, link).setup().destroy();
        int mains = 0;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            mains += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, mains);
    }

    @Test
    public void userTheServerNoLongerKnowsGoesToGuide() {
        SignIn.installAndSignIn("13800000022");
        // An id the server never issued leaves the stored sign-in stale.
        UserSession.getInstance().setUserId(987654321L);
        // A new start has no socket yet, so no connect from the sign-in can reach the launcher.
        SocketCenter.getInstance().close();
        Activity top = follow(launch(), 2000);
        assertEquals(GuideActivity.class, top.getClass());
    }
}
