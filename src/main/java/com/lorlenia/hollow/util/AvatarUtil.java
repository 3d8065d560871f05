/*
 * Drives a multi-step avatar flow through activity results: pickImage or captureImage starts the
 * gallery (801) or the camera (802), and the caller's onActivityResult must pass each result to
 * handleAvatarResult. For 801 and 802 it launches the crop activity (803) and returns null. Only
 * the 803 result yields a Bitmap, read from the fixed temp file that buildCropIntent named as the
 * crop output. captureImage keeps the photo File in the static captureFile so the later 802 result
 * can find it, and after a successful decode the whole temp directory is deleted on a background
 * thread.
 */
package com.lorlenia.hollow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.BackgroundExecutor;
import com.lorlenia.hollow.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AvatarUtil {

    /**
     * Set by captureImage and read by the 802 branch; being static, it lives only as long as the
     * process and is null after a restart.
     */
    private static File captureFile;
    /**
     * Crop output target, written by the crop activity and read by loadCroppedBitmap; it sits
     * under tempDir, so clearTempFiles removes it as well.
     */
    private static final String tempAvatarUri = "file:///" + AppEnvironment.tempDir + "tempAvatar.jpg";

    // 从相册选择图片
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 801);
    }

    // 拍照
    public static void captureImage(Activity activity) {
        // The file is named before the storage check, so captureFile is replaced even when no
        // camera is launched.
        captureFile = new File(AppEnvironment.cameraDir, generateFileName());
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo into captureFile, and the 802 branch later
                // reads that file instead of the result Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                intent.putExtra("return-data", true);
                activity.startActivityForResult(intent, 802);
            } else {
                // Without mounted storage nothing is started, so the caller never receives an 802
                // result.
                Logger.writeSocketError("xlg", "请确认已经插入SD卡");
            }
        } catch (SecurityException e) {
            // A SecurityException from starting the camera is reported with a toast instead of
            // propagating to the caller.
            AppUtils.showLongToast(activity.getString(R.string.a5));
            e.printStackTrace();
        }
    }

    // 处理相册和拍照返回的内容，使用默认裁剪参数
    public static Bitmap handleAvatarResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return handleAvatarResult(activity, requestCode, resultCode, data, 0, 0, 0, 0);
    }

    // 处理相册和拍照返回的内容，outputWidth,outputHeight为裁剪后输出的大小，均为0时默认480；aspectX,aspectY均为0时默认1:1
    public static Bitmap handleAvatarResult(Activity activity, int requestCode, int resultCode, Intent intent,
                                            int outputWidth, int outputHeight, int aspectX, int aspectY) {
        // Stays null for cancelled results, unknown request codes and the 801/802 steps, which
        // only launch the crop.
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK) {
            Uri fileUri = null;
            switch (requestCode) {
                case 801: // 选择好图片后，裁剪
                    fileUri = toFileUri(activity, intent.getData());
                    activity.startActivityForResult(buildCropIntent(fileUri,
                                    outputWidth, outputHeight, aspectX, aspectY),
                            803);
                    break;

                case 802: // 拍照后，裁剪
                    // The photo's file is lost when the process was killed while the camera ran.
                    if (captureFile == null) {
                        break;
                    }
                    fileUri = Uri.fromFile(captureFile);
                    // Asks the media scanner to index the new photo so it appears in the gallery.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    activity.startActivityForResult(buildCropIntent(fileUri,
                                    outputWidth, outputHeight, aspectX, aspectY),
                            803);
                    break;

                case 803: // 裁剪好图片后，读取文件头像
                    bitmap = loadCroppedBitmap(activity);
                    break;

                default:
                    break;
            }
        }
        return bitmap;
    }

    public static Bitmap loadCroppedBitmap(Context context) {
        Uri fileUri = Uri.parse(tempAvatarUri);
        Bitmap bitmap = null;

        // A missing file, such as when the crop wrote nothing, raises an IOException that is
        // caught here, so null is returned.
        try (InputStream in = context.getContentResolver().openInputStream(fileUri)) {
            bitmap = BitmapFactory.decodeStream(in);
            // Temp files are cleared only after a successful decode, so a failed read leaves the
            // crop output in place.
            if (bitmap != null) {
                clearTempFiles(); // 清空临时文件
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 转换从相册选择的图片uri
    public static Uri toFileUri(Activity activity, Uri picUri) {
        // The gallery result is resolved to a filesystem path and rewrapped as a file URI before
        // it is handed to the crop intent.
        String filePath = AppUtils.getFilePathFromUri(picUri);
        File file = new File(filePath);
        return Uri.fromFile(file);
    }

    // 构造裁剪参数
    public static Intent buildCropIntent(Uri picUri,
                                         int outputWidth, int outputHeight, int aspectX, int aspectY) {
        // clearTempFiles deletes tempDir after each successful load, so the directory is recreated
        // here before every crop.
        File dir = new File(AppEnvironment.tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Defaults apply only when both sides are zero: (0, 0) becomes 480 by 480, while (0, 300)
        // is passed on unchanged.
        if (outputWidth == 0 && outputHeight == 0) {
            outputWidth = 480;
            outputHeight = 480;
        }

        // Same rule for the ratio: (0, 0) becomes 1:1, but (2, 0) is passed unchanged.
        if (aspectX == 0 && aspectY == 0) {
            aspectX = 1;
            aspectY = 1;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(tempAvatarUri));
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // The cropped image is read from the EXTRA_OUTPUT file by loadCroppedBitmap, not from the
        // result Intent.
        intent.putExtra("return-data", false);
        return intent;
    }

    private static String generateFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        // Names have one-second resolution, so two captures within the same second share one file.
        return "IMG_" + dateFormat.format(date) + ".jpg";
    }

    // 清理临时文件
    private static void clearTempFiles() {
        // 启动后台线程清理掉临时文件
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Removes the entire tempDir, including the crop output; buildCropIntent recreates
                // the directory before the next crop.
                AppUtils.deleteRecursively(new File(AppEnvironment.tempDir));
            }
        });
    }
}
