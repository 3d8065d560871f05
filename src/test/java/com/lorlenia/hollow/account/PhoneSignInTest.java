/*
 * Covers phone-number sign-in through the guide's popup. A new number gets a code, sees a
 * countdown, is registered and sent to RegisteSuccess, and later goes straight to MainActivity. A
 * second test checks that empty fields, a missing code and a malformed number send nothing to the
 * server, and that a wrong code ends in the failure toast with no screen started.
 */
package com.lorlenia.hollow.account;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    @Test
    public void newNumberRegistersAndKnownNumberSignsIn() {
        SignIn user = new SignIn();
        String code = user.askForCode("13800000001");
        final TextView codeButton = (TextView) user.pop.findViewById(R.id.k6);
        // After a code is asked for, the button must show a countdown ending in s and stay
        // disabled while it runs.
        waitFor("the countdown", () -> codeButton.getText().toString().endsWith("s"));
        assertFalse(codeButton.isEnabled());

        Intent next = user.signIn("13800000001", code);
        assertEquals(RegisteSuccess.class.getName(), next.getComponent().getClassName());
        User registered = (User) next.getSerializableExtra("key_user");
        assertEquals(1, registered.type);
        // The session must now hold the id and phone number of the user the server has just
        // created.
        assertEquals(registered.userId, UserSession.getInstance().getUserId());
        assertEquals("13800000001", UserSession.getInstance().getTelephone());
        waitFor("the socket", () -> StandInServer.log().contains("socket connected"));

        // The same number now belongs to an existing account, so signing in again must lead to
        // MainActivity instead of RegisteSuccess.
        assertEquals(MainActivity.class.getName(), SignIn.as("13800000001").getComponent().getClassName());
    }

    @Test
    public void wrongCodeBadNumberAndEmptyFieldsAreRefused() {
        SignIn user = new SignIn();
        String before = StandInServer.log();
        user.type("", "");
        tap(user.pop.findViewById(R.id.k6));
        tap(user.pop.findViewById(R.id.cv));
        user.type("13800000002", "");
        tap(user.pop.findViewById(R.id.cv));
        user.type("12345", "1234");
        tap(user.pop.findViewById(R.id.k6));
        assertEquals(user.guide.getString(R.string.e5), ShadowToast.getTextOfLatestToast());
        tap(user.pop.findViewById(R.id.cv));
        // Comparing the whole server log with its earlier copy proves that none of the refused
        // attempts made a request.
        assertEquals(before, StandInServer.log());

        String code = user.askForCode("13800000002");
        // Any code but the one issued is wrong; choosing 1111 when the issued code is 0000 keeps
        // the two from matching by chance.
        user.type("13800000002", "0000".equals(code) ? "1111" : "0000");
        tap(user.pop.findViewById(R.id.cv));
        waitFor("the failure message", () -> "\u767b\u5f55\u5931\u8d25".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(user.guide).getNextStartedActivity());
    }
}
