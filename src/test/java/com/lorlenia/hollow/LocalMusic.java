/*
 * Lists songs the way the system's media provider would, from two static lists kept in step: rows
 * holds one media row per song, and art holds that song's cover path, or null, at the same index.
 * add writes the audio file and optional cover into the Music directory of external storage,
 * appends to both lists, and registers the provider under the media authority. query then answers
 * one of two lookups: album art by album id, or the whole song list.
 */
package com.lorlenia.hollow;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media library for the tests: audio files written to external storage and listed
 * under content://media as the system's media provider lists them, with their album art.
 */
public class LocalMusic extends ContentProvider {
    /**
     * The values in each row array built in add must stay in exactly this column order.
     */
    private static final String[] COLUMNS = {"_id", "duration", "title", "artist", "album_id", "album", "_size",
            "_data", "_display_name"};
    private static final List<Object[]> rows = new ArrayList<>();
    private static final List<String> art = new ArrayList<>();

    /** Writes an audio file of this many bytes, and a cover if one is wanted, and lists it. */
    public static File add(String title, String artist, long millis, int bytes, boolean withCover) {
        // Storage must report as mounted before its directory is used; tests may call add before
        // anything else has set this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File file = write(new File(dir, title + ".mp3"), bytes, title);
        // A null is still appended when there is no cover, so index n-1 of art always belongs to
        // the song whose album_id is n.
        art.add(withCover ? write(new File(dir, title + ".png"), 64, "cover").getPath() : null);
        // _id is the count before this add plus one, and album_id is the size of art after its
        // add, so both start at 1: the third song gets _id 3 and album_id 3. Every song has its
        // own album id, even though they all share the album name.
        rows.add(new Object[]{rows.size() + 1, millis, title, artist, art.size(), "Album", bytes, file.getPath(),
                file.getName()});
        // Registration runs again on every add; the rows live in the static lists, so they are not
        // lost when this happens.
        Robolectric.setupContentProvider(LocalMusic.class, "media");
        return file;
    }

    private static File write(File file, int bytes, String seed) {
        byte[] data = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            // The bytes are deterministic: seed character i mod its length, plus i/7. For seed
            // "cover", byte 0 is 'c' (99) and byte 7 is 'v' (118) plus 1, which is 119.
            data[i] = (byte) (seed.charAt(i % seed.length()) + i / 7);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // A write failure fails the test at once, rather than leaving a missing or short file
            // behind.
            throw new AssertionError(e);
        }
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // An album-art lookup ends in the album id; any other path is a song query.
        if (uri.getPath().startsWith("/external/audio/albums/")) {
            MatrixCursor albums = new MatrixCursor(new String[]{"album_art"});
            // The album id is 1-based while art is 0-based, so album 2 reads art.get(1). A song
            // added without a cover yields a null album_art.
            albums.addRow(new Object[]{art.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
            return albums;
        }
        // Projection, selection, arguments and sort order are ignored, so every song comes back in
        // the order it was added.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
