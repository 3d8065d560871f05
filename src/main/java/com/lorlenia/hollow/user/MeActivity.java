/*
 * Shows and edits a user profile (avatar, nickname, gender and signature) from the User passed in
 * the intent extra key_user. Each edit sends a RetrofitManager request. On success the request
 * updates the local user copy and UserSession and sets modified. An avatar change runs through
 * PhotoPicker, then a QiNiuManager upload, then a request that carries the uploaded path. finish
 * hands modified back to the caller under key_modify and posts an event of type 2003.
 */
package com.lorlenia.hollow.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.base.PhotoPicker;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.event.BaseEvent;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.upload.QiNiuManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;
import com.lorlenia.hollow.widget.dialog.InputDialog;

import java.io.File;

public class MeActivity extends BaseTitleActivity {
    @Bind(R.id.cl)
    View mRoot;
    @Bind(R.id.dq)
    CircleImageView mAvatar;
    @Bind(R.id.ds)
    TextView mNickName;
    @Bind(R.id.du)
    TextView mGender;
    @Bind(R.id.dw)
    TextView mSign;
    @Bind(R.id.dv)
    View mSignLayout;
    @Bind(R.id.dr)
    View mNickLayout;

    /**
     * Created on the first avatar tap and reused after that; onActivityResult and onDestroy skip
     * it while it is null.
     */
    private PhotoPicker picker;
    /**
     * Holds the last picked file, which initViews uploads.
     */
    private File avatarFile;
    /**
     * Every click handler reads this without a null check, which is why onCreate finishes the
     * activity when the extra is absent.
     */
    private User user;

    /**
     * Set by any successful edit request and never reset; finish sends it as key_modify.
     */
    private boolean modified = false;

    @Override
    protected String getPageName() {
        return getString(R.string.dt);
    }

    @OnClick(R.id.dp)
    void choseAvatar() {
        // The picker and its callback are built once, so later taps reuse the same instance.
        if (picker == null) {
            picker = new PhotoPicker(this, 1);
            picker.setCallback(new PhotoPicker.PhotoCallback() {
                @Override
                public void onPhotoPicked(Bitmap bitmap, File file) {
                    // The picked bitmap shows right away, before any upload; the upload starts
                    // only if the file exists on disk.
                    mAvatar.setImageBitmap(bitmap);
                    avatarFile = file;

                    if (avatarFile != null && avatarFile.exists()) {
                        initViews();
                    }
                }
            });
        }
        picker.showPicker();
    }

    private void initViews() {
        // This is a two-step chain: upload the file, then send the returned path with
        // modifyUserAvatar. The local user, UserSession and the Picasso avatar sync change only
        // after both steps succeed.
        QiNiuManager.getInstance().uploadImage(avatarFile, new QiNiuManager.UploadListener() {
            @Override
            public void onProgress(double percent) {

            }

            @Override
            public void onFail(int code) {

            }

            @Override
            public void onSuccess(final String path) {
                Logger.log(getTagName(), "upload avatar success and updateInfo path => " + path);
                RetrofitManager.getInstance().modifyUserAvatar(getTagName(), path, new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        modified = true;

                        user.picUrl = path;
                        UserSession.getInstance().setAvatar(path);
                        PicassoUtil.syncAvatar(MeActivity.this);
                    }

                    @Override
                    public void onFailure(int code) {

                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        // Runs on every finish, including the early one in onCreate when no user was passed; in
        // that case key_modify is false. The result code is always RESULT_OK, so a caller tells
        // whether anything changed only by key_modify.
        Intent it = new Intent();
        it.putExtra("key_modify", modified);
        setResult(RESULT_OK, it);

        // An anonymous event with type 2003 and a null payload, posted before super.finish.
        BaseEvent event = new BaseEvent() {
            @Override
            public int getType() {
                return 2003;
            }

            @Override
            public Object getPayload() {
                return null;
            }
        };
        EventBus.getInstance().post(event);

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only once choseAvatar has created the picker; before the first
        // avatar tap nothing is forwarded.
        if (picker != null) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        ButterKnife.bind(this);

        setTitle(getString(R.string.co));

        // A caller whose user has not loaded yet passes none: there is nothing to edit then.
        user = (User) getIntent().getSerializableExtra("key_user");
        if (user == null) {
            finish();
            return;
        }
        if (user != null) {
            // The avatar loads only for a non-empty picUrl, at 63dp square; otherwise the layout's
            // own image stays.
            if (!TextUtils.isEmpty(user.picUrl)) {
                PicassoUtil.loadIconImage(this, mAvatar, user.picUrl, AppUtils.dpToPx(63), AppUtils.dpToPx(63));
            }

            mNickName.setText(user.nickName);

            // An empty signature leaves the layout's default text in place.
            if (!TextUtils.isEmpty(user.signature)) {
                mSign.setText(user.signature);
            }

            // Only gender 1 shows R.string.cl, while 0 and any other value show R.string.bc. This
            // matches the toggle in onGenderClick.
            if (user.gender == 1) {
                mGender.setText(R.string.cl);
            } else {
                mGender.setText(R.string.bc);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (picker != null) {
            picker.dismiss();
        }
    }

    /**
     * Flips 1 to 0, and any other value to 1. The view and user.gender change before the request
     * and go back if it fails, and UserSession changes only on success.
     */
    @OnClick(R.id.dt)
    void onGenderClick() {
        // gender keeps the old value for the rollback in onFailure. Example: a stored value of 2
        // shows R.string.cl and sends 1; on failure user.gender returns to 2 and the view to
        // R.string.bc.
        final int gender = user.gender;
        if (user.gender == 1) {
            mGender.setText(R.string.bc);
            user.gender = 0;
        } else {
            mGender.setText(R.string.cl);
            user.gender = 1;
        }

        RetrofitManager.getInstance().modifyUserGender(getTagName(), user.gender, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                modified = true;

                UserSession.getInstance().setGender(user.gender);
            }

            @Override
            public void onFailure(int code) {
                user.gender = gender;
                mGender.setText(gender == 1 ? R.string.cl : R.string.bc);
            }
        });
    }

    @OnClick(R.id.dr)
    void onNickClick() {
        // The dialog attaches to mRoot, sits against the tapped nickname row, starts with the
        // current name and accepts at most 10 characters.
        final InputDialog dialog = new InputDialog(this, mRoot);
        dialog.adjustToAnchor(mNickLayout);
        dialog.setText(user.nickName);
        dialog.setMaxLength(10);
        dialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onInputDismissed(InputDialog dialog, final String text) {
                // Empty or unchanged text sends nothing. Unlike the signature, the view and
                // user.nickName change only after the request succeeds.
                if (!TextUtils.isEmpty(text) && !text.equals(user.nickName)) {
                    RetrofitManager.getInstance().modifyUserNickName(getTagName(), text, new ResultCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            mNickName.setText(text);
                            user.nickName = text;

                            modified = true;

                            UserSession.getInstance().setNickname(text);
                        }

                        @Override
                        public void onFailure(int code) {
                            // Only failure code 1007 shows a toast (R.string.fv); other codes show
                            // nothing.
                            if (code == 1007) {
                                AppUtils.showShortToast(getString(R.string.fv));
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.dv)
    void onSignClick() {
        final InputDialog dialog = new InputDialog(this, mRoot);
        dialog.adjustToAnchor(mSignLayout);

        // The dialog is prefilled only when a signature exists.
        if (!TextUtils.isEmpty(user.signature)) {
            dialog.setText(user.signature);
        }

        dialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onInputDismissed(InputDialog dialog, final String text) {
                // A null result sends nothing, but an empty string differs from a set signature.
                // Example: clearing "hi" to "" blanks the view and sends "". The view and
                // user.signature change before the request; modified and UserSession change only
                // on success.
                if (text != null && !text.equals(user.signature)) {
                    mSign.setText(text);
                    user.signature = text;

                    RetrofitManager.getInstance().modifyUserSign(getTagName(), text, new ResultCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            modified = true;

                            UserSession.getInstance().setSignature(text);
                        }

                        @Override
                        public void onFailure(int code) {

                        }
                    });
                }
            }
        });
        dialog.show();
    }
}
