package com.lorlenia.hollow.base;

import static com.lorlenia.hollow.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.lorlenia.hollow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HeartScreenTest {

    @Test
    public void eachTapSendsUpAHeartThatRisesToTheTopAndFades() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup hearts = (ViewGroup) screen.findViewById(R.id.fq);
        for (int i = 0; i < 3; i++) {
            tap(hearts);
        }
        assertEquals(3, hearts.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 3; i++) {
            assertEquals("risen to the top", 0f, hearts.getChildAt(i).getY(), 0.01f);
            assertEquals("and faded", 0f, hearts.getChildAt(i).getAlpha(), 0.01f);
        }
    }
}
