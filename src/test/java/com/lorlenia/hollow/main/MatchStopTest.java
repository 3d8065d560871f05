/*
 * Opens MainActivity with the regist extra, which brings up the match overlay, then presses back
 * at once. The pairing POST must still reach the server. After a second of follow, the overlay
 * must be hidden and gone from the view tree, so an answer to that request arriving later puts
 * nothing back on screen.
 */
package com.lorlenia.hollow.main;

import static com.lorlenia.hollow.AppStart.follow;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchStopTest {

    @Test
    public void stoppingAMatchDropsItsRequest() {
        SignIn.as("13800000063");
        Intent regist = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("regist", true);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, regist).setup().get();
        final View overlay = main.findViewById(R.id.jn);
        main.onBackPressed();
        waitFor("the pairing request", () -> StandInServer.log().contains("POST /v1/user/pair"));
        follow(main, 1000);
        // The overlay reference is kept from before the back press, so its visibility can still be
        // read after it leaves the tree.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(null, main.findViewById(R.id.jn));
    }
}
