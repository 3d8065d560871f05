/*
 * Checks, under Robolectric, that starting the app with nobody signed in goes from LoadingActivity
 * to GuideActivity, that the loading screen finishes itself, and that three of the guide's views
 * are visible.
 */
package com.lorlenia.hollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorlenia.hollow.account.GuideActivity;
import com.lorlenia.hollow.account.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** With nobody signed in, the launcher screen hands over to the guide, whose buttons show. */
    @Test
    public void launcherLeadsToGuideWhenNobodyIsSignedIn() {
        Activity loading = AppStart.launch();
        assertEquals(LoadingActivity.class, loading.getClass());
        Activity top = AppStart.follow(loading, 500);
        assertEquals(GuideActivity.class, top.getClass());
        // Finishing is asserted so that the loading screen does not stay beneath the guide once it
        // has handed over.
        assertTrue(loading.isFinishing());
        for (int id : new int[]{R.id.d7, R.id.d8, R.id.d9}) {
            assertEquals(View.VISIBLE, top.findViewById(id).getVisibility());
        }
    }
}
