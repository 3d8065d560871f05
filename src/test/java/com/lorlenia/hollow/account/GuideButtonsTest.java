/*
 * Drives GuideActivity's buttons. Two taps must each show the R.string.bg toast and start nothing.
 * In a second flow, a popup is opened, then the terms page, whose title is checked; after time
 * passes on that page, the popup's code button must still read R.string.bu.
 */
package com.lorlenia.hollow.account;

import static com.lorlenia.hollow.AppStart.follow;
import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorlenia.hollow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideButtonsTest {

    @Test
    public void weChatButtonsSayWeChatIsNotInstalled() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        for (int button : new int[]{R.id.d7, R.id.da}) {
            ShadowToast.reset();
            tap(guide.findViewById(button));
            assertEquals(guide.getString(R.string.bg), ShadowToast.getTextOfLatestToast());
        }
        // One check after the loop covers both taps, because an intent started by either of them
        // would still be queued here.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void termsOpenWithTheirTitleAndStartNoCodeCountdown() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tap(guide.findViewById(R.id.d8));
        // The button is kept from the popup opened by the first tap so that, after the terms page
        // is followed, its text can show that no countdown began.
        TextView getCode = (TextView) popup().findViewById(R.id.k6);
        tap(guide.findViewById(R.id.d9));
        Intent terms = shadowOf(guide).getNextStartedActivity();
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, terms).setup().get();
        assertEquals(guide.getString(R.string.de), ((TextView) page.findViewById(R.id.b6)).getText().toString());
        follow(page, 1500);
        assertEquals(guide.getString(R.string.bu), getCode.getText().toString());
    }
}
