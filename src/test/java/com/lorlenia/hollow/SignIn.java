/*
 * Makes sure the server is running and that no one is signed in. It then opens a guide screen and
 * keeps it, along with the login pop that tapping d8 shows, in fields, so askForCode and signIn
 * act on the same pop. askForCode must come before signIn, since the code it returns is what
 * signIn types. The code is read from the server's log, where the server prints each text message
 * it sends.
 */
package com.lorlenia.hollow;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorlenia.hollow.account.GuideActivity;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.widget.AccountEdit;
import com.lorlenia.hollow.widget.PasswordEdit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Signs in by phone the way a user does: the guide's phone button opens the login pop, the number
 * is typed, "get code" asks the stand-in server for a text message, and its code is typed in.
 */
public final class SignIn {
    public final GuideActivity guide;
    public final View pop;

    public SignIn() {
        StandInServer.ensureRunning();
        // A user id above zero means a session is stored.
        if (UserSession.getInstance().getUserId() > 0) {
            // Someone else is signed in on this device: they sign out first, as settings does.
            AppUtils.logout(Robolectric.buildActivity(GuideActivity.class).setup().get());
            // The screen logout starts is cleared, so it is not taken for the screen the next
            // sign-in opens.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        tap(guide.findViewById(R.id.d8));
        // The pop is the latest popup window the application has shown, which is the one that
        // tapping d8 opens.
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public void type(String phone, String code) {
        ((AccountEdit) pop.findViewById(R.id.cy)).accountInput.setText(phone);
        ((PasswordEdit) pop.findViewById(R.id.jc)).editText.setText(code);
    }

    /** Taps "get code" and returns the code the server then texts to the number. */
    public String askForCode(String phone) {
        // Splitting the log on "SMS to " yields one more piece than there are messages: two
        // messages give 3 pieces. A rise above that count means a new message was printed.
        final int sent = StandInServer.log().split("SMS to ").length;
        // The code field is left empty while the code is being requested.
        type(phone, "");
        tap(pop.findViewById(R.id.k6));
        waitFor("the text message", () -> StandInServer.log().split("SMS to ").length > sent);
        // If several codes were sent to this number, the most recent one is used.
        return StandInServer.smsCode(phone);
    }

    /** Types the number and code, taps sign-in and returns the screen the app opens. */
    public Intent signIn(String phone, String code) {
        type(phone, code);
        tap(pop.findViewById(R.id.cv));
        // The wait is on screens the guide starts, which is where a successful sign-in leads.
        waitFor("the next screen", () -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent next = shadowOf(guide).getNextStartedActivity();
        // Clearing here leaves the next sign-in with an empty queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next;
    }

    /** The app's first start, which clears stored data once, then a sign-in, as a new user does. */
    public static Intent installAndSignIn(String phone) {
        // The first launch is given 500 ms to finish its start-up work before the sign-in begins.
        AppStart.follow(AppStart.launch(), 500);
        return as(phone);
    }

    /** Signs the number in from a new guide screen and returns the screen the app opens. */
    public static Intent as(String phone) {
        SignIn signIn = new SignIn();
        return signIn.signIn(phone, signIn.askForCode(phone));
    }
}
