/*
 * Tests FeedBackActivity as reached from SettingActivity. fromSettings opens it through the intent
 * the settings entry starts, and send fills the text box and taps send. The test checks that an
 * empty text sends nothing, that the type chosen on screen reaches the server log, and that six
 * taps on one view reveal the version text.
 */
package com.lorlenia.hollow.user;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static FeedBackActivity fromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.fa));
        return Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private static void send(FeedBackActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.ct)).setText(text);
        tap(screen.findViewById(R.id.cv));
    }

    @Test
    public void feedbackIsSentWithItsTypeEmptyTextSendsNothingAndSixQuickTapsShowTheVersion() {
        SignIn.as("13800000271");
        FeedBackActivity screen = fromSettings();
        send(screen, "");
        // Choosing this type before sending is what makes the server log show type 2.
        tap(screen.findViewById(R.id.cq));
        send(screen, "\u6b4c\u8bcd\u4e0d\u540c\u6b65");
        waitFor("the error report's answer", screen::isFinishing);
        assertTrue(StandInServer.log().contains("(type 2)"));
        // Splitting the log on the word gives two pieces for a single feedback entry, so the empty
        // send above logged nothing.
        assertEquals("an empty text sends nothing", 2, StandInServer.log().split("feedback ").length);

        FeedBackActivity again = fromSettings();
        tap(again.findViewById(R.id.cs));
        // After these two taps the log is expected to show type 1.
        tap(again.findViewById(R.id.co));
        send(again, "\u60f3\u8981\u591c\u95f4\u6a21\u5f0f");
        waitFor("the product idea", () -> StandInServer.log().contains("(type 1)"));

        FeedBackActivity third = fromSettings();
        // Six taps in a row, with no wait between them, must make the version view visible.
        for (int i = 0; i < 6; i++) {
            tap(third.findViewById(R.id.cx));
        }
        TextView version = (TextView) third.findViewById(R.id.cw);
        assertEquals(View.VISIBLE, version.getVisibility());
        assertTrue(version.getText().toString(), version.getText().toString().contains("versionName: 1.0.7"));
    }
}
