/*
 * Checks the email-and-password form on three hosts: LoginActivity, RegisterActivity and a
 * RegistPop shown over GuideActivity. Each host must refuse an account with no @ first, and then
 * the three-letter password abc. The helper types into the form's account and password fields,
 * taps submit and reads back the latest toast, so every host is tested by the same two
 * submissions. A second test opens FindPasswordActivity from the sign-in popup and checks that a
 * malformed address brings neither a toast nor a new screen.
 */
package com.lorlenia.hollow.account;

import static com.lorlenia.hollow.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.pop.PopupManager;
import com.lorlenia.hollow.pop.RegistPop;
import com.lorlenia.hollow.widget.AccountEdit;
import com.lorlenia.hollow.widget.PasswordEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailScreensTest {

    /** Types the account and password, taps submit and returns the message shown, if any. */
    private static String submit(View screen, String account, String password) {
        // Resetting first ties the toast read below to this one submission; a null result then
        // means this tap showed nothing, not that an older message is missing.
        ShadowToast.reset();
        ((AccountEdit) screen.findViewById(R.id.cy)).editText.setText(account);
        ((PasswordEdit) screen.findViewById(R.id.jc)).editText.setText(password);
        tap(screen.findViewById(R.id.cv));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The first call sends a bad account with a bad password and expects the b6 message, so the
     * email is checked before the password; the second call fixes the email so that only the
     * password can be refused, with eb.
     */
    private static void checksEmailThenPassword(Activity host, View screen) {
        assertEquals(host.getString(R.string.b6), submit(screen, "someone", "secret"));
        assertEquals(host.getString(R.string.eb), submit(screen, "someone@mail.example", "abc"));
    }

    @Test
    public void signInAndRegisterScreensCheckEmailThenPassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        checksEmailThenPassword(login, login.getWindow().getDecorView());
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        checksEmailThenPassword(register, register.getWindow().getDecorView());

        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The pop is set up and then shown. Its content view is taken from the latest PopupWindow
        // that Robolectric recorded, because the pop is not part of the activity's own view tree.
        PopupManager popups = new PopupManager(guide.getWindow().getDecorView(), guide);
        popups.setup(new RegistPop(guide, popups));
        popups.showAtGravity(48);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        checksEmailThenPassword(guide, pop);
    }

    @Test
    public void findPasswordIsReachedFromTheLoginPopAndRefusesABadEmail() {
        SignIn signIn = new SignIn();
        tap(signIn.pop.findViewById(R.id.je));
        // The intent the guide started on the tap is passed to buildActivity, so the find-password
        // screen gets the same extras that a real start would give it.
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class,
                shadowOf(signIn.guide).getNextStartedActivity()).setup().get();
        assertNotNull(find.findViewById(R.id.cy));
        ShadowToast.reset();
        ((AccountEdit) find.findViewById(R.id.cy)).editText.setText("not-an-email");
        tap(find.findViewById(R.id.cz));
        // Both nulls are needed: the invalid address must be refused with no toast and with no
        // move to another screen.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(find).getNextStartedActivity());
    }
}
