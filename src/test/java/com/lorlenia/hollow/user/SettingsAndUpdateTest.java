/*
 * Tests the update flow and sign-out. On Wi-Fi, the main screen's silent check downloads the newer
 * package before showing UpdateDialog. The settings check then installs a package already on disk
 * and deletes an older one beside it, downloads again when the package is missing, and only shows
 * a toast once the installed version is no longer older. Signing out returns to GuideActivity.
 * updateButton waits for the dialog with a given button label, and installs waits for an install
 * intent that points at PACKAGE.
 */
package com.lorlenia.hollow.user;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.account.GuideActivity;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.widget.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndUpdateTest {

    /**
     * The update package is expected to land here; the test reads it, deletes it and waits for it
     * to be installed.
     */
    private static final File PACKAGE = new File(AppEnvironment.downloadDir, "1.0.8.apk");

    /** The update dialog that shows next, once its button says this. */
    private static Button updateButton(String label) {
        // All three checks must hold at once: the latest dialog is an UpdateDialog, it is showing,
        // and its button label matches, since the label differs between the downloaded and the
        // not-downloaded cases.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && label.equals(((Button) ShadowDialog.getLatestDialog().findViewById(R.id.md)).getText().toString()));
        return (Button) ShadowDialog.getLatestDialog().findViewById(R.id.md);
    }

    private static void installs() {
        waitFor("the installer", () -> {
            // Takes the next started activity on every poll, so earlier unrelated starts are used
            // up until the installer intent turns up.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType())
                    && next.getData().getPath().equals(PACKAGE.getPath());
        });
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalledNoneNewerSaysSoAndSigningOutForgetsTheUser() throws Exception {
        Intent main = SignIn.as("13800000221");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is what lets the silent check download on its own.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The label passed here is the one shown once the package is already on disk.
        updateButton("\u5b89\u88c5");
        byte[] offered;
        try (InputStream in = new URL(System.getProperty("hollow.baseUrl") + "static/hollow-1.0.8.apk").openStream()) {
            offered = in.readAllBytes();
        }
        assertTrue("the silent check downloads first, on Wi-Fi", Arrays.equals(offered, Files.readAllBytes(PACKAGE.toPath())));
        ShadowDialog.getLatestDialog().dismiss();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0.7", ((TextView) settings.findViewById(R.id.f_)).getText().toString());
        assertEquals("13800000221", ((TextView) settings.findViewById(R.id.f8)).getText().toString());
        // Clears the starts queued so far, so installs sees only what the settings check starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        File older = new File(AppEnvironment.downloadDir, "1.0.6.apk");
        assertTrue(older.createNewFile());
        tap(settings.findViewById(R.id.f9));
        tap(updateButton("\u5b89\u88c5"));
        installs();
        assertFalse("an older package beside it is dropped", older.exists());
        ShadowDialog.getLatestDialog().dismiss();

        AppUtils.deleteRecursively(PACKAGE);
        tap(settings.findViewById(R.id.f9));
        tap(updateButton("\u4e0b\u8f7d"));
        installs();
        ShadowDialog.getLatestDialog().dismiss();

        // Raising the installed versionCode to 8 means the offered update is no longer newer, so
        // the check ends in a toast instead of the dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 8;
        tap(settings.findViewById(R.id.f9));
        waitFor("up to date", () -> "\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c".equals(ShadowToast.getTextOfLatestToast()));

        // Signing out must open GuideActivity, clear the session and close the main screen opened
        // above.
        tap(settings.findViewById(R.id.fc));
        assertEquals(GuideActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue("the main screen closes", home.isFinishing());
    }
}
