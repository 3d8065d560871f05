/*
 * Taps the hearts view of TestActivity three times and checks that each tap adds one child. After
 * ten seconds of main-looper time, every heart must have reached y 0, faded to alpha 0 and been
 * removed.
 */
package com.lorlenia.hollow.base;

import static com.lorlenia.hollow.AppStart.added;
import static com.lorlenia.hollow.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenia.hollow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeartScreenTest {

    @Test
    public void eachTapSendsUpAHeartThatRisesToTheTopAndFades() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup hearts = (ViewGroup) screen.findViewById(R.id.fq);
        // The views added to hearts are recorded, so they can still be checked after they have
        // been removed from it.
        List<View> sent = added(hearts);
        for (int i = 0; i < 3; i++) {
            tap(hearts);
        }
        assertEquals(3, sent.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (View heart : sent) {
            assertEquals("risen to the top", 0f, heart.getY(), 0.01f);
            assertEquals("and faded", 0f, heart.getAlpha(), 0.01f);
        }
        assertEquals("and gone", 0, hearts.getChildCount());
    }
}
