/*
 * Tests MeActivity, the profile editor, against StandInServer. Helpers count edit requests in the
 * server log, type into the popup that a field opens, and read the stored profile back. The main
 * test gives two users nicknames, edits avatar, gender, nickname and signature as the second, and
 * checks the stored profile and what the screen sends back on finishing. A second test checks the
 * crop intent that AvatarUtil builds.
 */
package com.lorlenia.hollow.user;

import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.Photos;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AvatarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private static int edits() {
        // Splitting on the path gives one piece more than the number of edit requests when the log
        // does not end with it; callers only compare two counts, so the extra piece cancels out.
        return StandInServer.log().split("v1/user/edit").length;
    }

    private static void type(MeActivity screen, int field, String text) {
        // Tapping a field opens a popup, so the text box and the button that submits it are looked
        // up on the popup, not on the screen.
        tap(screen.findViewById(field));
        ((EditText) popup().findViewById(R.id.mk)).setText(text);
        tap(popup().findViewById(R.id.mj));
    }

    private static String stored() {
        return StandInServer.post("v1/user/detail", "userToken=" + UserSession.getInstance().getUserId());
    }

    @Test
    public void avatarGenderNicknameAndSignatureAreSavedAndTheCallerHearsOfIt() throws Exception {
        SignIn.as("13800000251");
        AppData.nickname("\u5c0f\u96e8");
        // The first user's nickname exists only so that the second user can try to take it below.
        SignIn.as("13800000252");
        AppData.nickname("\u963f\u6728");
        final long me = UserSession.getInstance().getUserId();
        User user = AppData.<User>await("my profile", (cb) -> RetrofitManager.getInstance().fetchUserDetail("test", me, cb));
        final List<Integer> events = new ArrayList<>();
        EventBus.getInstance().register(new EventBus.EventListener() {
            @Override
            public void onEvent(Event event) {
                events.add(event.getType());
            }
        });
        // Opened with no key_user extra, the screen must close itself at once.
        assertTrue("with no user there is nothing to edit", Robolectric.buildActivity(MeActivity.class).setup().get().isFinishing());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeActivity.class).putExtra("key_user", user);
        MeActivity screen = Robolectric.buildActivity(MeActivity.class, open).setup().get();
        Photos.pickFromGallery(screen, screen.findViewById(R.id.dp));
        tap(screen.findViewById(R.id.dt));
        waitFor("the avatar and gender", () -> stored().contains("/files/avatar/") && stored().contains("\"gender\":1"));
        assertEquals(screen.getString(R.string.cl), ((TextView) screen.findViewById(R.id.du)).getText().toString());

        int before = edits();
        // Of these three entries (empty, the user's own current nickname, and the first user's
        // nickname), only the last reaches the server, and it is refused with a toast.
        type(screen, R.id.dr, "");
        type(screen, R.id.dr, "\u963f\u6728");
        type(screen, R.id.dr, "\u5c0f\u96e8");
        waitFor("a taken nickname refused", () -> screen.getString(R.string.fv).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("an empty or unchanged nickname sends nothing", before + 1, edits());
        // Twelve characters are typed; the screen and the stored profile are expected to hold only
        // the first ten.
        type(screen, R.id.dr, "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u4e00\u4e8c");
        waitFor("the new nickname", () -> "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341".equals(
                ((TextView) screen.findViewById(R.id.ds)).getText().toString()));
        type(screen, R.id.dv, "\u665a\u5b89");
        // The quote after the ten characters checks that the stored nickname ends there.
        waitFor("the signature", () -> stored().contains("\u665a\u5b89") && stored().contains("\u4e94\u516d\u4e03\u516b\u4e5d\u5341\""));

        screen.finish();
        // Finishing must hand back key_modify true and post an event of type 2003, which the
        // listener registered above collects.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("key_modify", false));
        waitFor("the Me tab's refresh", () -> events.contains(2003));
    }

    @Test
    public void cropsAreSquare480UnlessBothSizesAndBothAspectsAreGiven() {
        // With every size and aspect at zero the intent gets the 480 by 480, 1:1 defaults; with
        // only outputY 300 and aspectY 2 set, all four values pass through as given, zeros
        // included.
        Intent defaults = AvatarUtil.buildCropIntent(Uri.parse("file:///photo.jpg"), 0, 0, 0, 0);
        assertEquals(Arrays.asList(480, 480, 1, 1), Arrays.asList(defaults.getIntExtra("outputX", -1),
                defaults.getIntExtra("outputY", -1), defaults.getIntExtra("aspectX", -1), defaults.getIntExtra("aspectY", -1)));
        Intent half = AvatarUtil.buildCropIntent(Uri.parse("file:///photo.jpg"), 0, 300, 0, 2);
        assertEquals(Arrays.asList(0, 300, 0, 2), Arrays.asList(half.getIntExtra("outputX", -1),
                half.getIntExtra("outputY", -1), half.getIntExtra("aspectX", -1), half.getIntExtra("aspectY", -1)));
    }
}
