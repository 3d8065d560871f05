/*
 * Builds the app's storage paths under the external storage root and creates the main directories
 * once, when the class is first loaded. It also holds screen metrics that stay 0 until
 * initDisplayMetrics is called with a Context, plus mutable default page sizes. Every member is
 * static, so the values are shared across the whole process.
 */
package com.lorlenia.hollow;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.lorlenia.hollow.util.AppUtils;

import java.io.File;

public class AppEnvironment {
	public static final String hollowDir = Environment.getExternalStorageDirectory().toString() + "/hollow/";

	public final static String logDir = hollowDir + "log" + File.separator + "hollow" + File.separator;
    public final static String cacheDir = hollowDir + "cache/";
    public static String httpCacheDir = cacheDir + "/http/";
    public final static String avatarDir = hollowDir + "cache/avatar/";
    public final static String tempAvatarDir = hollowDir + "cache/tempavatar/";
    public final static String tempDir = hollowDir + "cache/temp/";
    
    public final static String posterDir = hollowDir + "cache/poster/";
    public final static String pluginsDir = hollowDir + "cache/plugins/";
    public final static String downloadDir = hollowDir + "download/";
    public final static String pictureDir = hollowDir + "cache/picture/";
    
    public final static String thumbnailDir = hollowDir + "cache/.thumbnails/";
    
    public final static String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
    public final static String baiduMusicDir = Environment.getExternalStorageDirectory() + "/Baidu_music/download";
    
    static {
        // Static initializers run in textual order, so the path fields above are already set here.
        // Only these directories are created. tempAvatarDir, tempDir, posterDir and pluginsDir are
        // not created here. The boolean results of mkdirs are ignored, so an existing directory is
        // not an error.
        new File(hollowDir).mkdirs();
        new File(logDir).mkdirs();
        new File(cacheDir).mkdirs();
        new File(httpCacheDir).mkdirs();
        new File(avatarDir).mkdirs();
        new File(cameraDir).mkdirs();
        new File(downloadDir).mkdirs();
        new File(pictureDir).mkdirs();
        new File(thumbnailDir).mkdirs();
    }

    /**
     * This is set after the static block above. generateUuid is called once per process, so the
     * value is fixed until the process restarts.
     */
    public static final String deviceInfo = AppUtils.generateUuid();

    public static float density = 0;

    public static int screenShortSide;

    public static int screenLongSide;
    
    public static int statusBarHeight;
    
    public static int defaultPageSize = 20;
    public static int maxPageSize = 100;
    
    /**
     * The sides are taken independently of orientation. A 1080x1920 portrait screen and a
     * 1920x1080 landscape screen both give short side 1080 and long side 1920. The status bar
     * height is only fetched while it is still 0, so later calls keep the first value.
     */
    public static void initDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        if (dm.widthPixels > dm.heightPixels) {
            screenShortSide = dm.heightPixels;
            screenLongSide = dm.widthPixels;
        } else {
            screenShortSide = dm.widthPixels;
            screenLongSide = dm.heightPixels;
        }
        if (statusBarHeight == 0 && context != null) {
        	statusBarHeight = AppUtils.getStatusBarHeight();
        }
    }
}
