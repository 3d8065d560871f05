/*
 * Lets a newly registered user finish their profile, then shows a welcome card. onCreate reads the
 * User passed as the "key_user" extra and fills the nickname, avatar and gender views from it. The
 * gender buttons and the nickname field then edit that same User in place. onSaveClick shakes an
 * empty nickname, or uploads a freshly picked avatar through QiNiuManager and saves from the
 * upload's success callback, or saves directly. saveProfile sends the User through RetrofitManager
 * and on success swaps the form for the card, from which onEnterClick opens MainActivity and
 * closes this screen.
 */
package com.lorlenia.hollow.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.base.PhotoPicker;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.main.MainActivity;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.upload.QiNiuManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;

import java.io.File;

public class RegisteSuccess extends BaseActivity {
    @Bind(R.id.eo)
    ImageView mAvatar;

    @Bind(R.id.eq)
    View mAddHeadTip;

    @Bind(R.id.ep)
    View mCameraIcon;

    @Bind(R.id.ev)
    EditText mEdit;

    @Bind(R.id.er)
    View mMaleBtn;

    @Bind(R.id.es)
    View mMaleIcon;

    @Bind(R.id.et)
    View mFemaleBtn;

    @Bind(R.id.eu)
    View mFemaleIcon;

    @Bind(R.id.fw)
    TextView mCardUserName;

    @Bind(R.id.h6)
    TextView mCardLocation;

    @Bind(R.id.ex)
    View mCongratulationLayout;

    @Bind(R.id.en)
    View mSetInfoLayout;

    @Bind(R.id.dq)
    ImageView mCardAvatar;

    /**
     * The profile being edited, taken from the intent; saveProfile always sends this object, so
     * changes made to it are what get stored.
     */
    private User user;
    /**
     * The last picked avatar file; together with uploadedPicUrl it decides whether onSaveClick
     * must upload before saving.
     */
    private File avatarFile;
    private PhotoPicker imagePicker;

    /**
     * 1 for male and 0 for female, as set by setMale and setFemale.
     */
    private int gender = 1;
    private String nickname;
    /**
     * Remote path from the last successful upload; it is reset to null on each new pick, so the
     * newly picked file gets uploaded on the next save.
     */
    private String uploadedPicUrl;

    @OnClick(R.id.er)
    void setMale() {
        gender = 1;
        mMaleBtn.setSelected(true);
        mMaleIcon.setSelected(true);
        mFemaleBtn.setSelected(false);
        mFemaleIcon.setSelected(false);

        // Writing into the shared User means the next saveProfile call sends this choice.
        user.gender = gender;
    }

    @OnClick(R.id.et)
    void setFemale() {
        gender = 0;
        mMaleBtn.setSelected(false);
        mMaleIcon.setSelected(false);
        mFemaleBtn.setSelected(true);
        mFemaleIcon.setSelected(true);

        user.gender = gender;
    }

    @OnClick(R.id.eo)
    void choseAvatar() {
        if (imagePicker == null) {
            // The picker is made once and reused; onActivityResult forwards results to it, so it
            // must exist before a picked photo can come back.
            imagePicker = new PhotoPicker(this, 2);
            imagePicker.setCallback(new PhotoPicker.PhotoCallback() {
                @Override
                public void onPhotoPicked(Bitmap bitmap, File file) {
                    mAvatar.setImageBitmap(bitmap);
                    // Keeping the file makes onSaveClick upload it before saving the profile.
                    avatarFile = file;
                    uploadedPicUrl = null;
                    mAddHeadTip.setVisibility(View.GONE);
                    mCameraIcon.setVisibility(View.GONE);
                }
            });
        }
        imagePicker.showPicker();
    }

    /**
     * Stops a second upload from starting while one is running; both upload callbacks clear it.
     */
    private boolean uploading = false;
    @OnClick(R.id.ew)
    void onSaveClick() {
        nickname = mEdit.getText().toString();
        // The nickname is copied into user even when empty, before the check below.
        user.nickName = nickname;
        // Example: nickname "Ann" with a picked file and no uploaded url starts an upload; the
        // same click after an earlier successful upload skips it and saves directly.
        if (TextUtils.isEmpty(nickname)) {
            AppUtils.shakeView(mEdit);
        } else if (avatarFile != null && TextUtils.isEmpty(uploadedPicUrl)) {
            // a newly picked avatar is uploaded first; the profile is saved once the upload succeeds
            if (!uploading) {
                uploading = true;
                uploadAvatar(avatarFile);
            }
        } else {
            saveProfile();
        }
    }

    private void uploadAvatar(File photoFile) {
        QiNiuManager.getInstance().uploadImage(photoFile, new QiNiuManager.UploadListener() {

            @Override
            public void onProgress(double percent) {
            }

            @Override
            public void onFail(int code) {
                // Clearing the flag lets the next save click retry the upload; avatarFile is kept
                // for that retry.
                uploading = false;
                Logger.writeSocketError(getTagName(), "upload file fail code = " + code);
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String path) {
                // Setting the url before saveProfile puts the new path into the profile being sent
                // and makes later save clicks skip the upload.
                uploadedPicUrl = path;
                user.picUrl = uploadedPicUrl;
                uploading = false;
                saveProfile();
                Logger.log(getTagName(), "upload poster success and path ===>" + path);
            }
        });
    }

    // saves the edited profile on the server and shows the card on success
    private void saveProfile() {
        // If no User came with the intent, nothing is sent and neither callback runs.
        if (user != null) {
            RetrofitManager.getInstance().modifyUserInfo(getTagName(), user, new ResultCallback<User>() {
                @Override
                public void onFailure(int errorCode) {
                    AppUtils.showShortToast(getString(R.string.fv));
                    hideProgressDialog();
                }

                @Override
                public void onSuccess(User user) {
                    // The server's returned User updates the session, but the card is drawn from
                    // the activity's own user field, which this parameter shadows.
                    UserSession.getInstance().updateFromUser(user);
                    mSetInfoLayout.setVisibility(View.GONE);
                    mCongratulationLayout.setVisibility(View.VISIBLE);
                    showCardInfo();
                    hideProgressDialog();
                }
            });
        }
    }

    @OnClick(R.id.ey)
    void onEnterClick() {
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives a "regist" flag set to true; finish then removes this screen so
        // back does not return to it.
        intent.putExtra("regist", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.du);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the first avatar click no picker exists, so results are not forwarded.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ak);
        // Binding must follow setContentView, because the views are looked up in that layout.
        ButterKnife.bind(this);
        // Can be null if the extra is missing; showUserInfo, showCardInfo and saveProfile check
        // for that.
        user = (User) getIntent().getSerializableExtra("key_user");
        showUserInfo();
    }

    private void showUserInfo() {
        if (user != null) {
            mEdit.setText(user.nickName);
            if (!TextUtils.isEmpty(user.picUrl)) {
                PicassoUtil.loadDefaultImage(this, mAvatar, user.picUrl, AppUtils.dpToPx(130 * 2));
                mAddHeadTip.setVisibility(View.GONE);
                mCameraIcon.setVisibility(View.GONE);
            }

            // Only gender 1 selects male; any other value, including 0, shows female.
            if (user.gender == 1) {
                mMaleBtn.setSelected(true);
                mMaleIcon.setSelected(true);
                mFemaleBtn.setSelected(false);
                mFemaleIcon.setSelected(false);
            } else {
                mMaleBtn.setSelected(false);
                mMaleIcon.setSelected(false);
                mFemaleBtn.setSelected(true);
                mFemaleIcon.setSelected(true);
            }
        }
    }

    private void showCardInfo() {
        if (user != null) {
            mCardUserName.setText(user.nickName);
            PicassoUtil.loadDefaultImage(this, mCardAvatar, user.picUrl, AppUtils.dpToPx(100 * 2));
            // Without a virtual address the location line is hidden rather than filled from road
            // and number.
            if (user.virtualAddr != null) {
                mCardLocation.setText(getString(R.string.ch, user.virtualAddr.road, "" + user.virtualAddr.num));
            } else {
                mCardLocation.setVisibility(View.GONE);
            }
        }
    }
}
