/*
 * Puts text on the clipboard while ClipboardListenService runs and checks what follows. A music
 * link inside other words must produce a notification that opens ShareMusicToGroup with the parsed
 * song, and a popup showing the artist whose button collects the song; a new song picker then
 * lists the link and shares it into the room. A server root and a page that is not audio each get
 * their own toast, and text with no link sends no request.
 */
package com.lorlenia.hollow.base;

import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.group.ChoseMusicActivity;
import com.lorlenia.hollow.group.ShareMusicToGroup;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    /**
     * Each call replaces the primary clip with the given text under an empty label, which the
     * running service is expected to notice.
     */
    private static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    @Test
    public void aCopiedMusicLinkBecomesANotificationAPopAndThePickersLinkRowAndBadLinksSaySo() {
        SignIn.as("13800000211");
        AppData.enter(AppData.createRoom("\u8def\u53e3", "\u84dd\u8c03"));
        Robolectric.setupService(ClipboardListenService.class);
        ChoseMusicActivity top = Robolectric.buildActivity(ChoseMusicActivity.class).setup().get();

        // The link's query carries name, artist and duration, from which the song name Sea and the
        // artist Mo are expected.
        copy("\u542c\u8fd9\u9996 http://127.0.0.1:40000/static/sea.mp3?name=Sea&artist=Mo&duration=200000 \u597d\u542c");
        NotificationManager notifications = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(notifications).getNotification(2018) != null);
        PendingIntent open = shadowOf(notifications).getNotification(2018).contentIntent;
        Intent share = shadowOf(open).getSavedIntent();
        assertEquals(ShareMusicToGroup.class.getName(), share.getComponent().getClassName());
        assertEquals("Sea", ((Song) share.getSerializableExtra("key_music")).songName);
        assertEquals("Mo", ((TextView) popup().findViewById(R.id.ho)).getText().toString());
        tap(popup().findViewById(R.id.hp));
        // Collecting finishes later than the tap, so the test waits for the R.string.ap toast.
        waitFor("the collection", () -> top.getString(R.string.ap).equals(ShadowToast.getTextOfLatestToast()));

        ChoseMusicActivity chose = Robolectric.buildActivity(ChoseMusicActivity.class).setup().get();
        // A newly built picker shows the link as name - artist, and tapping its row shares the
        // song into the room entered above.
        assertEquals("Sea - Mo", ((TextView) chose.findViewById(R.id.ek)).getText().toString());
        tap(chose.findViewById(R.id.eh));
        assertEquals("Sea", AppData.sharedInRoom().get(0).songName);

        // Splitting on the path gives its occurrences plus one, so comparing the counts before and
        // after shows how many analyze requests were made.
        int asked = StandInServer.log().split("v1/analyze/song").length;
        copy("no link in these words");
        copy("http://127.0.0.1:40000/");
        waitFor("no song", () -> AppUtils.getStringById(R.string.aa).equals(ShadowToast.getTextOfLatestToast()));
        copy("http://127.0.0.1:40000/static/welcome.html");
        waitFor("not music", () -> AppUtils.getStringById(R.string.av).equals(ShadowToast.getTextOfLatestToast()));
        // Only the two texts that contain a link reach the server, so the count rises by exactly
        // 2.
        assertEquals("text without a link asks nothing", asked + 2, StandInServer.log().split("v1/analyze/song").length);
    }
}
