/*
 * Static helpers that reach Android through HollowApp.appContext rather than a caller's context.
 * Toasts are moved to the main looper when called from another thread. The screen openers build an
 * explicit Intent carrying the extra keys their target activity reads, and pass it through start.
 * start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. logoutWithReset tears
 * down several singletons in a fixed order before the guide screen opens.
 */
package com.lorlenia.hollow.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorlenia.hollow.HollowApp;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.account.GuideActivity;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.group.WebViewActivity;
import com.lorlenia.hollow.main.SongDetailActivity;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.model.socket.Songs;
import com.lorlenia.hollow.socket.SocketCenter;
import com.lorlenia.hollow.user.UserCenterActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers of the app: toasts, sizes, keyboard, network and device state, files and
 * bitmaps, and the screens the app opens with the extras those screens read.
 */
public class AppUtils {

    private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\u4e00-\u9fa5\uff0c\u3002]+");
    /**
     * Exactly eleven digits starting with 1: "12345678901" matches, while "+12345678901" and a
     * ten-digit string do not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Any character that is neither a letter nor a digit in any script counts, spaces and
     * underscores included.
     */
    private static final Pattern SPECIAL_PATTERN = Pattern.compile("[^\\p{L}\\p{N}]");

    /**
     * Bound to the main looper when the class loads, so anything posted through it runs on the UI
     * thread, whatever thread posts it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every helper that needs a context uses this field, so HollowApp.appContext must be set
     * before any of them runs.
     */
    private static Context app() {
        return HollowApp.appContext;
    }

    // ---- text and toasts ----

    public static void showShortToast(final String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(final String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showShortToastById(int resId) {
        showShortToast(getStringById(resId));
    }

    private static void showToast(final String text, final int duration) {
        // On the main thread the toast shows at once. From any other thread it is posted and shows
        // later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app(), text, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app(), text, duration).show();
                }
            });
        }
    }

    public static String getStringById(int resId) {
        return app().getString(resId);
    }

    /**
     * Null and empty text both get the default. Text made only of whitespace is kept as it is.
     */
    public static String nonEmptyOrDefault(String text) {
        return TextUtils.isEmpty(text) ? "\u672a\u77e5" : text;
    }

    /** Gives a song without a name or artist the default texts that the lists show. */
    public static void fillDefaultSongInfo(Song song) {
        if (song == null) {
            return;
        }
        // Name and artist take different defaults: the name gets a fixed text, the artist a string
        // resource.
        song.songName = nonEmptyOrDefault(song.songName);
        if (TextUtils.isEmpty(song.artist)) {
            song.artist = getStringById(R.string.fo);
        }
    }

    public static SpannableString createColoredText(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        // start and end are character indexes with end exclusive. Indexes outside the text make
        // setSpan throw.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** "刚刚" under a minute, then minutes, hours and days before now; time is in milliseconds. */
    public static String formatTimeAgo(long time) {
        // A time in the future counts as now. Units are whole and rounded down: 150 minutes ago
        // gives 2 hours, and 3000 minutes gives 2 days.
        long minutes = Math.max(0, System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "\u521a\u521a";
        } else if (minutes < 60) {
            return minutes + "\u5206\u949f\u524d";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "\u5c0f\u65f6\u524d";
        }
        return minutes / (60 * 24) + "\u5929\u524d";
    }

    public static String formatFileSize(long bytes) {
        // Example: 1536 bytes give "1.5K", 1048576 give "1.0M" and 1023 give "1023B". Locale.US
        // keeps the dot as the decimal separator.
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
        } else if (bytes >= 1024) {
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return bytes + "B";
    }

    public static String removeMp3Extension(String name) {
        // Case-insensitive, so "a.MP3" becomes "a". Only one trailing extension is cut.
        if (name != null && name.toLowerCase(Locale.US).endsWith(".mp3")) {
            return name.substring(0, name.length() - 4);
        }
        return name;
    }

    /** The first http or https address in the text, or null when it holds none. */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_PATTERN.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL_PATTERN.matcher(text).matches();
    }

    public static boolean hasSpecialChar(String text) {
        // Uses find rather than matches, so one such character anywhere in the text is enough.
        return text != null && SPECIAL_PATTERN.matcher(text).find();
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    // ---- sizes, colours, animation ----

    public static int dpToPx(float dp) {
        // The 0.5 rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 3 dp at density
        // 1.5 gives 5 (4.5 + 0.5).
        return (int) (dp * app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's own dimension by name and returns 0 when that resource is
        // absent.
        int id = app().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? app().getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isLightColor(int color) {
        // Weighted sum of the channels, each 0 to 255, with alpha ignored. White gives 255, while
        // mid grey gives 128 and so counts as dark.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 160;
    }

    /** Turns the view round and round from one angle to another, each turn taking duration ms. */
    public static ObjectAnimator createRotationAnimator(View view, long duration, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // Repeats without end; it stops only when the caller cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    public static ObjectAnimator createTranslationAnimator(View view, long duration, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // Runs once, unlike the rotation animator.
        return animator;
    }

    public static void shakeView(View view) {
        // Moves up to 10 dp along x. CycleInterpolator(4) turns this into four back-and-forth
        // swings around the start within the 500 ms.
        TranslateAnimation shake = new TranslateAnimation(0, dpToPx(10), 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }

    // ---- keyboard ----

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // ---- device and network ----

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no connectivity service or no active network. Both callers then
        // report no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType() {
        if (!isNetworkConnected()) {
            return "none";
        }
        // Any connected network other than Wi-Fi is reported as "mobile", whatever its actual
        // type.
        return isWifi() ? "wifi" : "mobile";
    }

    public static boolean isInCall() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        int mode = audio.getMode();
        // MODE_IN_COMMUNICATION covers voice-over-IP calls as well as ordinary phone calls.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked exception into an unchecked one, so the version getters need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    // ---- files and bitmaps ----

    public static boolean deleteRecursively(File file) {
        // listFiles returns null for a plain file, which is then deleted directly. Children go
        // first because a folder must be empty to delete. A child that fails to delete makes the
        // folder's own delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static void deleteFile(String path) {
        deleteRecursively(new File(path));
    }

    /** The MD5 of the file's bytes in lower-case hex, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        // try-with-resources closes the stream on every path. Any exception, a missing algorithm
        // included, yields null.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff avoids sign extension, so each byte prints as exactly two hex digits:
                // -1 gives "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.error("AppUtils", "md5 of " + file + " failed: " + e);
            return null;
        }
    }

    /** The cover embedded in an audio file, or null when it has none. */
    public static Bitmap getAlbumArt(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A path that cannot be read throws a RuntimeException here, and the catch below turns
            // it into null.
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            return art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release may throw on its own. That is swallowed, so it cannot replace the value
            // already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Writes the bitmap as a JPEG into dir, under name or a new random name; null on failure. */
    public static File saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // The result of mkdirs is not checked. If the folder is missing, opening the stream throws
        // an IOException and null comes back.
        folder.mkdirs();
        File file = new File(folder, name != null ? name : generateUuid() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 90 is the JPEG quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Logger.error("AppUtils", "save bitmap failed: " + e);
            return null;
        }
    }

    public static String getFilePathFromUri(Uri uri) {
        // file URIs carry the path directly. Other URIs are queried for the DATA column, and the
        // URI's own path is the fallback when there is no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = app().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Added here directly because this method does not go through start and context may not be
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- opening screens and other apps ----

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, Class<?> activity) {
        start(context, new Intent(context, activity));
    }

    /** Opens the app with this package name; false when the device has no such app. */
    public static boolean launchApp(Context context, String packageName) {
        // null when no installed app of that package has a launch entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        start(context, intent);
        return true;
    }

    public static void openInBrowser(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no app can view the URL.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_title", title);
        start(context, intent);
    }

    public static void openWebViewUrl(Context context, String url) {
        // The title extra is null here, so the web screen gets no title from this call.
        openWebView(context, url, null);
    }

    private static Intent roomIntent(Context context, Group group) {
        // The openGroup variants add their own extra on top of key_group.
        return new Intent(context, MusicRoom.class).putExtra("key_group", group);
    }

    public static void openGroup(Context context, Group group) {
        start(context, roomIntent(context, group));
    }

    public static void openGroupWithSong(Context context, Group group, Song song) {
        start(context, roomIntent(context, group).putExtra("key_song", song));
    }

    public static void openGroupWithSongs(Context context, Group group, Songs songs) {
        // The songs go under key_show_share_success_pop, not under a song key.
        start(context, roomIntent(context, group).putExtra("key_show_share_success_pop", songs));
    }

    public static void openMusicRoomById(Context context, long groupId) {
        Intent intent = new Intent(context, MusicRoom.class);
        // MusicRoom gets only the id here, with no key_group extra.
        intent.putExtra("key_group_id", groupId);
        start(context, intent);
    }

    public static void openUserCenter(Context context, User user) {
        // user must not be null; only its userId is passed on.
        openUserCenterById(context, user.userId);
    }

    public static void openUserCenterById(Context context, long userId) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("user_id", userId);
        start(context, intent);
    }

    public static void openSongDetail(Context context, long songId) {
        Intent intent = new Intent(context, SongDetailActivity.class);
        intent.putExtra("key_song_id", songId);
        start(context, intent);
    }

    // ---- signing out ----

    public static void logout(Activity activity) {
        logoutWithReset(activity, false);
    }

    /**
     * Leaves the room, closes the socket, forgets the stored user and shows the guide; reset says
     * the server ended the session, which the guide tells the user.
     */
    public static void logoutWithReset(Activity activity, boolean reset) {
        // The order is fixed: leave the room, close the socket, clear the stored user, finish
        // every activity, and start the guide last from the given activity.
        GroupManager.getInstance().stopAndExit(true);
        SocketCenter.getInstance().close();
        UserSession.getInstance().logout();
        HollowApp.finishAllActivities();
        Intent intent = new Intent(activity, GuideActivity.class);
        // The guide reads login_reset; it is false for a plain logout.
        intent.putExtra("login_reset", reset);
        start(activity, intent);
    }
}
