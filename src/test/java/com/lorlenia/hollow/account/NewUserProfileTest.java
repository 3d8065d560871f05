/*
 * Walks a freshly registered user through RegisteSuccess: picking a gallery image, tapping et,
 * typing a nickname and saving. It then checks the card, the session's avatar URL and the file
 * behind it, the record the server holds, and the MainActivity start with the regist flag set.
 */
package com.lorlenia.hollow.account;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.hollow.Photos;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class NewUserProfileTest {

    @Test
    public void newUserSavesAvatarGenderAndNicknameThenEnters() throws Exception {
        Intent next = SignIn.as("13800000011");
        final RegisteSuccess screen = Robolectric.buildActivity(RegisteSuccess.class, next).setup().get();

        Photos.pickFromGallery(screen, screen.findViewById(R.id.eo));
        assertEquals(View.GONE, screen.findViewById(R.id.eq).getVisibility());
        tap(screen.findViewById(R.id.et));
        ((EditText) screen.findViewById(R.id.ev)).setText("\u542c\u6b4c\u7684\u4eba");
        tap(screen.findViewById(R.id.ew));

        // The save completes only after the tap returns, so the test polls until the card is
        // visible before it reads the nickname from it.
        waitFor("the card", () -> screen.findViewById(R.id.ex).getVisibility() == View.VISIBLE);
        assertEquals("\u542c\u6b4c\u7684\u4eba", ((TextView) screen.findViewById(R.id.fw)).getText().toString());
        String avatar = UserSession.getInstance().getAvatar();
        // The avatar must be a file under the local server's /files/avatar/ path; reading one byte
        // proves the file can actually be fetched.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:40000/files/avatar/"));
        try (InputStream file = new URL(avatar).openStream()) {
            assertTrue(file.read() >= 0);
        }
        // The server is asked directly for the user's detail, so gender and avatar are checked as
        // stored rather than as shown; gender 0 is what the test expects after the tap on et.
        String stored = StandInServer.post("v1/user/detail", "uuid=1004&userToken=" + UserSession.getInstance().getUserId());
        assertTrue(stored, stored.contains("\"gender\":0") && stored.contains("\"avatar\":\"" + avatar + "\""));
        assertEquals("\u542c\u6b4c\u7684\u4eba", UserSession.getInstance().getNickname());

        tap(screen.findViewById(R.id.ey));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("regist", false));
    }
}
