package com.lorlenia.hollow.account;

import static com.lorlenia.hollow.AppStart.tap;
import static com.lorlenia.hollow.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.SignIn;
import com.lorlenia.hollow.StandInServer;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class NewUserProfileTest {

    private static File picture(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The next request the screen started for a result with this action. */
    private static Intent requested(Activity screen, String action) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(screen).getNextStartedActivityForResult()) != null) {
            if (action.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        throw new AssertionError("nothing asked for " + action);
    }

    /** Answers the picker's request the way the gallery, then the crop screen, would. */
    private static void pickFromGallery(Activity screen) throws Exception {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.gb));
        Intent pick = requested(screen, Intent.ACTION_GET_CONTENT);
        File photo = picture(Environment.getExternalStorageDirectory() + "/DCIM/photo.jpg");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = requested(screen, "com.android.camera.action.CROP");
        picture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void newUserSavesAvatarGenderAndNicknameThenEnters() throws Exception {
        Intent next = SignIn.as("13800000011");
        final RegisteSuccess screen = Robolectric.buildActivity(RegisteSuccess.class, next).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        tap(screen.findViewById(R.id.eo));
        pickFromGallery(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.eq).getVisibility());
        tap(screen.findViewById(R.id.et));
        ((EditText) screen.findViewById(R.id.ev)).setText("\u542c\u6b4c\u7684\u4eba");
        tap(screen.findViewById(R.id.ew));

        waitFor("the card", () -> screen.findViewById(R.id.ex).getVisibility() == View.VISIBLE);
        assertEquals("\u542c\u6b4c\u7684\u4eba", ((TextView) screen.findViewById(R.id.fw)).getText().toString());
        String avatar = UserSession.getInstance().getAvatar();
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:40000/files/avatar/"));
        try (InputStream file = new URL(avatar).openStream()) {
            assertTrue(file.read() >= 0);
        }
        String stored = StandInServer.post("v1/user/detail", "uuid=1004&userToken=" + UserSession.getInstance().getUserId());
        assertTrue(stored, stored.contains("\"gender\":0") && stored.contains("\"avatar\":\"" + avatar + "\""));
        assertEquals("\u542c\u6b4c\u7684\u4eba", UserSession.getInstance().getNickname());

        tap(screen.findViewById(R.id.ey));
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("regist", false));
    }
}
