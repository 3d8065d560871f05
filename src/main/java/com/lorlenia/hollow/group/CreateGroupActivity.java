/*
 * Creates a group from a poster image, a name typed into a dialog, and a style chosen on another
 * screen. onCreateGroup checks the inputs in turn, shakes the first one missing, then shows a
 * loading dialog. If the poster has no upload key yet, the file is uploaded first and the upload's
 * success callback submits the request; otherwise the request is sent at once. On success the
 * screen opens the new group with the song from the starting intent, follows the group, posts
 * event 2009 and finishes.
 */
package com.lorlenia.hollow.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.base.PhotoPicker;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.event.BaseEvent;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.request.ErrorMessage;
import com.lorlenia.hollow.upload.QiNiuManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.dialog.InputDialog;
import com.lorlenia.hollow.widget.dialog.LoadingDialog;

import java.io.File;

public class CreateGroupActivity extends BaseTitleActivity {

    @Bind(R.id.cl)
    View mRoot;

    @Bind(R.id.fz)
    View mChoseNameLayout;
    @Bind(R.id.g0)
    View mChoseStyleLayout;
    @Bind(R.id.ca)
    TextView mTextName;
    @Bind(R.id.g1)
    TextView mStyleTxt;
    @Bind(R.id.fy)
    ImageView mPoster;
    @Bind(R.id.cm)
    View mCreateBtn;

    /**
     * Upload key of the current poster; null means posterFile has not been uploaded yet.
     */
    private String posterPath;
    private String groupName;
    private String groupStyle;

    private File posterFile;
    private PhotoPicker posterPicker;

    /**
     * True while an upload is running, so repeated create taps do not start a second upload.
     */
    private boolean uploading = false;

    private Song sharedSong;

    @Override
    protected String getPageName() {
        return getString(R.string.dh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);

        setTitle(getString(R.string.ay));

        ButterKnife.bind(this);

        // May be null when the intent has no key_music extra; it is handed to openGroupWithSong
        // after creation.
        sharedSong = (Song) getIntent().getSerializableExtra("key_music");
    }

    @OnClick(R.id.fz)
    void choseName() {
        InputDialog dialog = new InputDialog(this, mRoot);
        dialog.adjustToAnchor(mChoseNameLayout);
        // Caps the name at 15 characters. The dialog opens with the current name and writes back
        // whatever text it returns, even empty text, which onCreateGroup then rejects.
        dialog.setMaxLength(15);
        dialog.setText(mTextName.getText().toString());
        dialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onInputDismissed(InputDialog dialog, String text) {
                mTextName.setText(text);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.fx)
    void chosePoster() {
        // Created once and reused, so every later pick goes through the same callback.
        if (posterPicker == null) {
            posterPicker = new PhotoPicker(this, 2);
            posterPicker.setCallback(new PhotoPicker.PhotoCallback() {
                @Override
                public void onPhotoPicked(Bitmap bitmap, File file) {
                    mPoster.setImageBitmap(bitmap);
                    posterFile = file;
                    // Clearing the key makes the next create upload the newly picked file instead
                    // of reusing the old key.
                    posterPath = null;
                }
            });
        }

        posterPicker.showPicker();
    }

    /**
     * 上传海报图片
     */
    private void uploadPoster(File posterFile) {
        QiNiuManager.getInstance().uploadOther(posterFile, new QiNiuManager.UploadListener() {
            @Override
            public void onSuccess(String key) {
                // Storing the key means a retry after a failed create skips the upload; initViews
                // then sends the create request.
                posterPath = key;
                uploading = false;
                initViews();
                Logger.log(getTagName(), "upload poster success and path ===>" + key);
            }

            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onFail(int code) {
                // Resetting the flag lets the next create tap try the upload again, while
                // posterPath stays null.
                uploading = false;
                Logger.writeSocketError(getTagName(), "upload file fail code = " + code);
                hideProgressDialog();
            }
        });
    }

    @OnClick(R.id.g0)
    void choseStyle() {
        startActivityForResult(new Intent(this, StyleChoseActivity.class), 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each result goes to the picker first so it can handle its own requests; code 10 is the
        // style screen.
        if (posterPicker != null) {
            posterPicker.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            groupStyle = data.getStringExtra("style");
            mStyleTxt.setText(groupStyle);
        }
    }

    @OnClick(R.id.cm)
    void onCreateGroup() {
        if (posterFile == null) {
            AppUtils.shakeView(mPoster);
            return;
        }

        // The name and style are read from the labels, so the checks run in the order poster,
        // name, style and stop at the first one missing.
        groupName = mTextName.getText().toString();

        if (TextUtils.isEmpty(groupName)) {
            AppUtils.shakeView(mChoseNameLayout);
            return;
        }

        groupStyle = mStyleTxt.getText().toString();

        if (TextUtils.isEmpty(groupStyle)) {
            AppUtils.shakeView(mChoseStyleLayout);
            return;
        }

        // Built once and reused; the user cannot dismiss it, so it stays up until a callback hides
        // it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage("正在创建");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();
        // While an upload is still running, this tap only shows the dialog, and the upload's
        // success callback submits the request.
        if (TextUtils.isEmpty(posterPath)) {
            if (!uploading) {
                uploading = true;
                uploadPoster(posterFile);
            }
        } else {
            initViews();
        }
    }

    // 提交创建群组请求
    private void initViews() {
        Logger.log(getTagName(), "poster = " + posterPath + ", groupName = " + groupName
                + ", style = " + groupStyle);
        RetrofitManager.getInstance().createGroup(getTagName(), posterPath, groupName, groupStyle,
                0, new ResultCallback<Group>() {

            @Override
            public void onSuccess(Group result) {
                Logger.log(getTagName(), "create group success");
                hideProgressDialog();
                AppUtils.showShortToast("创建成功！");
                AppUtils.openGroupWithSong(CreateGroupActivity.this, result, sharedSong);
                // Follows the new group and posts a bare event of type 2009 so bus listeners can
                // react, then closes this screen.
                UserSettings.getInstance().addGroupFollow(result.groupId);
                BaseEvent event = new BaseEvent() {
                    @Override
                    public int getType() {
                        return 2009;
                    }
                };
                EventBus.getInstance().post(event);
                finish();
            }

            @Override
            public void onFailure(int code) {
                Logger.writeSocketError(getTagName(), "create group fail code = " + code);
                hideProgressDialog();
                // posterPath is kept, so the next create tap resends the request without uploading
                // again.
                AppUtils.shakeView(mCreateBtn);
                AppUtils.showShortToast(ErrorMessage.getErrorMessage(code));
            }

        });
    }
}
