/*
 * Tests picking a song from the device's own storage for the current room. `openLocal` taps
 * R.id.hb on the chooser and builds the `FromLocalActivity` that the tap requested for a result.
 * The test scans local songs, uploads an unknown file with its cover, checks that the room plays a
 * byte-identical stored copy, and then shares the same song again without a second upload. Upload
 * and share counts are read from the `StandInServer` log.
 */
package com.lorlenia.hollow.group;

import static com.lorlenia.hollow.AppStart.laidOut;
import static com.lorlenia.hollow.AppStart.popup;
import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorlenia.hollow.AppData;
import com.lorlenia.hollow.LocalMusic;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {

    private static FromLocalActivity openLocal(ChoseMusicActivity chose) {
        tap(chose.findViewById(R.id.hb));
        // The local screen is started for a result, so it is taken from the for-result queue, not
        // the plain started-activity queue.
        Intent local = shadowOf(chose).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FromLocalActivity.class, local).setup().get();
    }

    @Test
    public void anUnknownFileIsUploadedSharedAndPlayedFromTheStoredCopyAndAKnownOneIsSharedAtOnce() throws Exception {
        SignIn.as("13800000171");
        Group room = AppData.createRoom("\u7eff\u6d32", "\u6c11\u8c23");
        AppData.enter(room);
        File lantern = LocalMusic.add("Lantern", "Ann", 180000, 1536 * 1024, true);
        LocalMusic.add("Jingle", "Ann", 50000, 2048, false);
        LocalMusic.add("Concert", "Ann", 3600000, 2048, false);
        AppData.played();

        ChoseMusicActivity chose = Robolectric.buildActivity(ChoseMusicActivity.class).setup().get();
        final FromLocalActivity local = openLocal(chose);
        final RecyclerView list = (RecyclerView) local.findViewById(R.id.c8);
        waitFor("the scan", () -> list.getAdapter() != null);
        // Of durations 180000, 50000 and 3600000 ms, only the 3-minute song passes the duration
        // filter, leaving one row.
        assertEquals("a song of 50 s or of an hour is not listed", 1, list.getAdapter().getItemCount());
        assertEquals(local.getString(R.string.cf, 1), ((TextView) local.findViewById(R.id.dc)).getText().toString());

        tap(laidOut(list, 0).findViewById(R.id.jx));
        waitFor("the upload pop", () -> popup().findViewById(R.id.mf) != null);
        // 1536 * 1024 bytes is 1.5 × 1048576, shown as "1.5M".
        assertEquals("1.5M", ((TextView) popup().findViewById(R.id.mf)).getText().toString());
        assertEquals("Lantern - Ann", ((TextView) popup().findViewById(R.id.ho)).getText().toString());
        tap(popup().findViewById(R.id.d2));
        final List<String> links = new ArrayList<>();
        // `addAll` is false when nothing new arrives, so the `||` keeps the wait satisfied once a
        // link has been collected.
        waitFor("the uploaded song playing in the room", () -> links.addAll(AppData.played()) || !links.isEmpty());
        assertTrue(links.get(0), links.get(0).contains("/files/audio/"));
        assertTrue("the cover went first", StandInServer.log().contains("stored file/Lantern.png"));
        File stored = File.createTempFile("stored", ".mp3");
        try (InputStream in = new URL(links.get(0)).openStream()) {
            Files.write(stored.toPath(), in.readAllBytes());
        }
        // Comparing MD5 digests of the picked file and the downloaded copy proves the upload kept
        // the bytes unchanged.
        assertEquals("the room plays the file that was picked", AppUtils.getFileMd5(lantern), AppUtils.getFileMd5(stored));
        assertTrue("the screen hands the room on and closes", local.isFinishing());

        // The split length works as a counter: it grows by one with each new occurrence of the
        // marker in the log.
        int uploads = StandInServer.log().split("v1/common/uptoken").length;
        int shares = StandInServer.log().split("socket s.share").length;
        FromLocalActivity again = openLocal(Robolectric.buildActivity(ChoseMusicActivity.class).setup().get());
        final RecyclerView listAgain = (RecyclerView) again.findViewById(R.id.c8);
        waitFor("the scan", () -> listAgain.getAdapter() != null);
        tap(laidOut(listAgain, 0).findViewById(R.id.jx));
        // Once the second share is logged, an unchanged uptoken count shows that the known file
        // skipped the upload step.
        waitFor("the second share", () -> StandInServer.log().split("socket s.share").length > shares);
        assertEquals("a known song is not uploaded again", uploads, StandInServer.log().split("v1/common/uptoken").length);
    }
}
