/*
 * Loads remote images into ImageViews with Picasso and keeps a local copy of the signed-in user's
 * avatar. Each load method first asks the server for a square thumbnail through buildResizeUrl,
 * then has Picasso center-crop and resize to the exact view size while a placeholder shows. An
 * empty URL skips Picasso and sets the placeholder look directly. syncAvatar names the avatar file
 * after a hash of its URL and records that name in UserSettings only after a successful download,
 * so a later call with the same URL and an existing file does nothing.
 */
package com.lorlenia.hollow.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.network.HttpClient;
import com.lorlenia.hollow.network.request.base.FileDownloadRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

public class PicassoUtil {
    /**
     * Rounds the requested width up to the next bucket in widths and requests a dst by dst crop;
     * height matters only for the zero check. For example, width 300 picks 512 and appends
     * ?imageView2/1/w/512/h/512/interlace/0/q/100, while width 2000 exceeds every bucket and is
     * used as is.
     */
    public static String buildResizeUrl(String url, int width, int height) {
        // Empty URLs and zero sizes return the input unchanged, so no query is added.
        if (TextUtils.isEmpty(url) ||
                width == 0 || height == 0) {
            return url;
        }

        int dst = width;
        for (int w : widths) {
            if (w >= width) {
                dst = w;
                break;
            }
        }

        // The query is appended with a bare ?, so the URL is expected to carry no query of its
        // own.
        StringBuilder sb = new StringBuilder(url);
        sb.append("?imageView2/1/w/")
                .append(dst)
                .append("/h/")
                .append(dst)
                .append("/interlace/0/q/100");

        return sb.toString();
    }

    public static void syncAvatar(Context context) {
        final String picUrl = UserSession.getInstance().getAvatar();
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }

        // The file name is derived from the URL, so a new avatar URL gives a new name and forces a
        // download.
        final String fileName = Md5Util.md5Half(picUrl);
        if (TextUtils.isEmpty(fileName)) {
            Logger.writeSocketError("PicassoUtil", "fileName == null");
            return;
        }

        String saveName = UserSettings.getInstance().getAvatarName();
        File avatarFile = new File(AppEnvironment.avatarDir, fileName);

        // Both the stored name and the file on disk must match; a deleted file with an unchanged
        // URL is downloaded again.
        if (fileName.equals(saveName) && avatarFile.exists()) {
            Logger.log("PicassoUtil", "头像相同，不下载");
        } else {
            // Clears the avatar directory before downloading, so only the newest avatar is kept;
            // mkdir recreates only the last path level.
            AppUtils.deleteFile(AppEnvironment.avatarDir);
            File avatarDir = new File(AppEnvironment.avatarDir);
            if (!avatarDir.exists()) {
                avatarDir.mkdir();
            }
            Logger.log("PicassoUtil", "删除旧头像");

            Logger.log("PicassoUtil", "去下载头像 url=> " + picUrl);

            try {
                // Constructing the URL only checks its form; a malformed one ends the sync before
                // any request is made.
                URL url = new URL(picUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.e("PicassoUtil", "picUrl is not url => " + picUrl);
                return;
            }

            // Saves the download into avatarDir under the hashed name; no parsed response is
            // wanted, so the result type is null.
            FileDownloadRequest request = new FileDownloadRequest("avatar") {
                @Override
                public Type getResultType() {
                    return null;
                }

                @Override
                protected String getSaveDir() {
                    return AppEnvironment.avatarDir;
                }

                @Override
                protected String getSaveName() {
                    return fileName;
                }

                @Override
                protected String getUrl() {
                    return picUrl;
                }

                @Override
                public int getRequestType() {
                    return 0;
                }
            };

            request.setListener(new FileDownloadRequest.DownloadStateListener() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) {
                        // Recording the name only on success means a failed download is retried by
                        // the next syncAvatar call.
                        UserSettings.getInstance().setAvatarName(fileName);
                    }
                }
            });

            HttpClient.getInstance().enqueue(request);
        }
    }

    /**
     * Ascending thumbnail sizes; buildResizeUrl takes the first one not smaller than the requested
     * width, so the order matters.
     */
    private static int[] widths = new int[]{128, 256, 512, 1024};

    public static void loadImage(Context context, ImageView imageView, String url, final int size) {
        loadImage(context, imageView, url, size, size);
    }

    /**
     * With an empty URL only the background colour is set, and Picasso is not started for this
     * view.
     */
    public static void loadImage(Context context, final ImageView imageView, String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setBackgroundColor(context.getResources().getColor(R.color.bc));
        } else {
            // The server thumbnail is at least as wide as width, and Picasso then crops and scales
            // it to exactly width by height.
            Picasso.with(context)
                    .load(buildResizeUrl(url, width, height))
                    .placeholder(R.color.bc)
                    .centerCrop()
                    .resize(width, height)
                    .into(imageView);
        }
    }

    public static void loadPlaceholderImage(Context context, ImageView imageView, String url, final int size) {
        loadDefaultImage(context, imageView, url, size, size);
    }

    public static void loadPlaceholderImage(Context context, final ImageView imageView, String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.h9);
        } else {
            Picasso.with(context)
                    .load(buildResizeUrl(url, width, height))
                    .placeholder(R.drawable.h9)
                    .centerCrop()
                    .resize(width, height)
                    .into(imageView);
        }
    }

    public static void loadDefaultImage(Context context, ImageView imageView, String url, final int size) {
        loadIconImage(context, imageView, url, size, size);
    }

    public static void loadDefaultImage(Context context, final ImageView imageView, String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.h8);
        } else {
            Picasso.with(context)
                    .load(buildResizeUrl(url, width, height))
                    .placeholder(R.drawable.h8)
                    .centerCrop()
                    .resize(width, height)
                    .into(imageView);
        }
    }

    /**
     * Same pattern as loadImage, but the h_ drawable serves both as the empty-URL image and as the
     * loading placeholder.
     */
    public static void loadIconImage(Context context, final ImageView imageView, String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.h_);
        } else {
            Picasso.with(context)
                    .load(buildResizeUrl(url, width, height))
                    .placeholder(R.drawable.h_)
                    .centerCrop()
                    .resize(width, height)
                    .into(imageView);
        }
    }

}
