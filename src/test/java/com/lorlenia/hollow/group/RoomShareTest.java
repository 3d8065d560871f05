/*
 * Tests that sharing a room to either of two targets in the share popup shows the R.string.bg
 * toast when the target app is not installed.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.tap;
import static org.junit.Assert.assertEquals;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomShareTest {

    @Test
    public void sharingTheRoomToWeChatSaysWeChatIsNotInstalled() {
        SignIn.as("13800000281");
        MusicRoom room = AppData.enter(AppData.createRoom("\u706f\u5854", "\u540e\u6447"));
        tap(room.findViewById(R.id.e3));
        tap(popup().findViewById(R.id.d7));
        assertEquals(room.getString(R.string.bg), ShadowToast.getTextOfLatestToast());
        // Resets the toast record so the second assertion cannot pass on the first toast.
        ShadowToast.reset();
        tap(room.findViewById(R.id.e3));
        tap(popup().findViewById(R.id.l6));
        assertEquals(room.getString(R.string.bg), ShadowToast.getTextOfLatestToast());
    }
}
