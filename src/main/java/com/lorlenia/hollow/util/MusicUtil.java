/*
 * Loads local audio tracks from the device media store on a background thread and hands them to
 * one static listener. scanMusic registers the listener and starts a load at once. If the
 * configured music folder exists, it also asks the media scanner to index that folder and loads
 * again when scanning completes, so the listener may be called twice. queryMusic filters tracks by
 * duration and fills in each one's album art through a separate query.
 */
package com.lorlenia.hollow.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.BackgroundExecutor;
import com.lorlenia.hollow.HollowApp;
import com.lorlenia.hollow.model.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 从手机媒体库中读取本地音乐
 *
 */
public class MusicUtil {

    public static interface MusicCallback {
        void onMusicLoaded(List<Music> list);
    }

    /**
     * Only one listener is kept: a later scanMusic replaces it, and clearListener stops delivery
     * of loads that finish afterwards.
     */
    private static MusicCallback listener;

    public static void clearListener() {
        listener = null;
    }

    public static void scanMusic(MusicCallback l) {
        listener = l;
        loadMusicAsync();

        // scan new files to the dir.
        final File file = new File(AppEnvironment.baiduMusicDir);
        if (file.exists()) {
            // When the scanner reports the folder done, a second load picks up the files it has
            // just indexed.
            MediaScannerConnection.scanFile(HollowApp.appContext, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    Logger.log("MusicUtil", "onMediaScannerConnected");
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    loadMusicAsync();
                    Logger.log("MusicUtil", "scan complete!");
                }
            });
        }
    }

    private static String getAlbumArt(long albumId) {
        // Looks up one album row, for example albums/42 for album id 42, and returns its first
        // column, the album_art path, or null when the row is missing.
        String albumsUri = "content://media/external/audio/albums";
        String[] projection = new String[] { "album_art" };
        Cursor cur = HollowApp.appContext.getContentResolver().query(
                Uri.parse(albumsUri + "/" + Long.toString(albumId)),
                projection, null, null, null);
        String albumArt = null;
        if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
            cur.moveToNext();
            albumArt = cur.getString(0);
        }
        cur.close();
        cur = null;
        return albumArt;
    }

    private static List<Music> queryMusic() {
        List<Music> list = new ArrayList<>();
        try {
            ContentResolver resolver = HollowApp.appContext.getContentResolver();
            if (resolver != null) {
                // Rows are sorted by title_key. A null cursor makes the method return null rather
                // than an empty list.
                Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");
                if (cursor == null) {
                    return null;
                }
                Logger.warn("数量：" + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        Music track = new Music();
                        track.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        track.time = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        // only tracks longer than 50 seconds and shorter than one hour
                        if (track.time > 50 * 1000
                                && track.time < 60 * 60 * 1000) {
                            track.songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            track.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                            long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            track.poster = getAlbumArt(albumId);
                            track.albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                            track.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            track.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                            track.url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            track.displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                            list.add(track);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e) {
            // Any exception is printed, and the tracks gathered so far are still returned.
            e.printStackTrace();
        }
        return list;
    }

    private static void loadMusicAsync() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<Music> tracks = queryMusic();
                // The listener is read when the query finishes, not when it starts, and it is
                // called on the thread that ran the query.
                if (listener != null) {
                    listener.onMusicLoaded(tracks);
                }
            }
        });
    }
}
