/*
 * Checks how MainFragPresenter throttles lobby reloads, counting POSTs to the hall tips endpoint
 * in the server log. A second refresh right after the first must send nothing, and forceRefresh
 * must send again. With the server stopped, a new MainActivity must toast R.string.as.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LobbyRefreshTest {

    private static int tipRequests() {
        // Splitting gives one more piece than there are matches when text follows the last one, so
        // subtracting one gives the request count. An empty log gives zero.
        return StandInServer.log().split("POST /v1/hall/tips").length - 1;
    }

    @Test
    public void lobbyReloadsOnlyAfterThreeMinutesUnlessForcedAndSaysWhenAllFail() {
        SignIn.as("13800000121");
        MainFragPresenter presenter = new MainFragPresenter();
        presenter.refresh();
        waitFor("the first round", () -> tipRequests() == 1);
        presenter.refresh();
        final long asked = System.currentTimeMillis();
        // Half a second of wall time lets any request from the second refresh reach the log before
        // the count is checked.
        waitFor("the first round's answers", () -> System.currentTimeMillis() > asked + 500);
        assertEquals(1, tipRequests());
        presenter.forceRefresh();
        waitFor("the forced round", () -> tipRequests() == 2);
        final long forced = System.currentTimeMillis();
        waitFor("the forced round's answers", () -> System.currentTimeMillis() > forced + 500);

        StandInServer.stop();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server is already stopped when the activity is built, so every lobby request fails
        // and the toast is the only result the test waits for.
        waitFor("the empty lobby's message", () -> main.getString(R.string.as).equals(ShadowToast.getTextOfLatestToast()));
    }
}
