/*
 * Lets an activity pick an image from the album or the camera through a reusable dialog, after
 * checking that external storage is mounted and the network is connected. The host activity must
 * forward its onActivityResult here. A decoded bitmap is then saved into a folder chosen by
 * requestType and handed, with the saved file, to the optional callback.
 */
package com.lorlenia.hollow.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.AvatarUtil;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.widget.dialog.PickPhotoDialog;

import java.io.File;

/**
 * Description: 选择图片的操作类，统一管理，处理跳转和回调
 */
public class PhotoPicker {

    public interface PhotoCallback {
        void onPhotoPicked(Bitmap bitmap, File file);
    }

    private Activity activity;

    private PhotoCallback callback;

    private PickPhotoDialog dialog;

    /**
     * 1 selects tempAvatarDir and 2 selects posterDir; any other value falls back to
     * tempAvatarDir.
     */
    private int requestType;

    public PhotoPicker(Activity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    /**
     * 弹出选择对话框
     */
    public void showPicker() {
        if (!AppUtils.isExternalStorageMounted()) {
            AppUtils.showShortToast(activity.getString(R.string.d5));
            return;
        }
        if (!AppUtils.isNetworkConnected()) {
            AppUtils.showShortToast(activity.getString(R.string.cz));
            return;
        }
        // The dialog and its two listeners are built once; each listener starts its picker through
        // the activity and then closes the dialog.
        if (dialog == null) {
            dialog = new PickPhotoDialog(activity);
            dialog.setAlbumListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvatarUtil.pickImage(activity);
                    dialog.dismiss();
                }
            });
            dialog.setTakePhotoListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvatarUtil.captureImage(activity);
                    dialog.dismiss();
                }
            });
        }

        // A second call while the dialog is open does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null bitmap, for example from an unrelated request code or a cancelled pick, ends the
        // call without touching the callback.
        Bitmap bitmap = AvatarUtil.handleAvatarResult(activity, requestCode, resultCode, data);
        if (bitmap != null) {
            Logger.warn("图片选择成功");
            String tempDir = AppEnvironment.tempAvatarDir;

            // 根据请求类型选择保存的目录
            switch (requestType) {
                case 1:
                    tempDir = AppEnvironment.tempAvatarDir;
                    break;

                case 2:
                    tempDir = AppEnvironment.posterDir;
                    break;
            }
            // The file returned by saveBitmap is passed on as is, together with the bitmap;
            // without a callback, the file is still written.
            File file = AppUtils.saveBitmap(bitmap, tempDir, null);
            if (callback != null) {
                callback.onPhotoPicked(bitmap, file);
            }
        }
    }

    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
