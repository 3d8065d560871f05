/*
 * Opens the photo picker through the app's own dialog, then answers the two requests the app
 * starts for a result: first a gallery pick, then a crop. Each answer is preceded by writing a
 * small JPEG, first as the picked photo and then at the crop's output path.
 */
package com.lorlenia.hollow;

import static com.lorlenia.hollow.AppStart.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The device's gallery and crop screen, answering the app's photo picker as they would. */
public final class Photos {
    private Photos() {
    }

    /**
     * Writes a solid 64 x 64 JPEG, creating missing parent directories first.
     */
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
        // Started requests are taken off the screen's queue. Those with another action are thrown
        // away, so a later call only sees what is still queued.
        while ((next = shadowOf(screen).getNextStartedActivityForResult()) != null) {
            if (action.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        throw new AssertionError("nothing asked for " + action);
    }

    /** Opens the app's photo picker and answers it the way the gallery, then the crop screen, would. */
    public static void pickFromGallery(Activity screen, View opener) throws Exception {
        // External storage must report as mounted before the photo path under it is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(opener);
        // The button gb is found in the most recent dialog, which the tap on the opener shows.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.gb));
        Intent pick = requested(screen, Intent.ACTION_GET_CONTENT);
        File photo = picture(Environment.getExternalStorageDirectory() + "/DCIM/photo.jpg");
        // The gallery's answer carries the picked file as a file Uri.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = requested(screen, "com.android.camera.action.CROP");
        // The crop's answer Intent is empty, so the cropped picture exists only at the output path
        // the crop request named.
        picture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }
}
