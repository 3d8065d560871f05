/*
 * Shows and edits one group's settings. onCreate reads the group id and fetches the group; on
 * success it keeps an editable clone in group, and bindGroupInfo fills the views and sets isOwner.
 * Until then group is null and isOwner false, so the owner-only editors for name, notice, style
 * and poster do nothing. Each edit updates the local copy and its view and sends a modify request;
 * a poster first goes through PhotoPicker and an upload. The follow button subscribes or
 * unsubscribes through FollowManager, and EventBus events 1100 and 1101 bring back the outcome.
 */
package com.lorlenia.hollow.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.base.PhotoPicker;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.network.FollowManager;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.upload.QiNiuManager;
import com.lorlenia.hollow.user.UserCenterActivity;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.dialog.InputDialog;
import com.lorlenia.hollow.widget.link.LinkSpan;
import com.squareup.picasso.Picasso;

import java.io.File;

public class GroupSetActivity extends BaseTitleActivity implements EventBus.EventListener {
    @Bind(R.id.cl) View mRoot;
    @Bind(R.id.fy) ImageView mPoster;
    @Bind(R.id.fz) View mChoseName;
    @Bind(R.id.ca) TextView mTextName;
    @Bind(R.id.f3) View mChoseNotice;
    @Bind(R.id.f4) TextView mNoticeTxt;
    @Bind(R.id.g1) TextView mStyleTxt;
    @Bind(R.id.f2) TextView mGroupOwner;
    @Bind(R.id.f6) Button mFollowBtn;
    /**
     * Created in onCreate with a callback that previews and uploads the picked image;
     * onActivityResult forwards every result to it.
     */
    private PhotoPicker imagePicker;
    /**
     * Holds the last picked file until its upload succeeds with a non-empty URL, when it is reset
     * to null.
     */
    private File posterFile;
    /**
     * group is the clone that edits change; originalGroup keeps the object the fetch returned.
     */
    private Group group, originalGroup;
    private long groupId;
    private boolean isOwner;
    private String selectedStyle;
    /**
     * Set just before an upload starts and cleared in both upload callbacks, so a second pick
     * during an upload updates the preview but starts no new upload.
     */
    private boolean uploading = false;

    private void uploadPoster(File imageFile) {

        QiNiuManager.getInstance().uploadOther(imageFile, new QiNiuManager.UploadListener() {
            @Override
            public void onProgress(double percent) {

            }

            @Override
            public void onFail(int code) {
                uploading = false;
                Logger.writeSocketError(getTagName(), "upload file fail code = " + code);
            }

            @Override
            public void onSuccess(String url) {
                uploading = false;
                // An empty URL ends the upload without changing group or the server copy, and
                // posterFile is kept.
                if (!TextUtils.isEmpty(url)) {
                    group.picUrl = url;
                    // The new URL is stored locally first, then sent with a null callback, so a
                    // failed modify request gives no feedback here.
                    RetrofitManager.getInstance().modifyGroupPoster(getTagName(), groupId, url, null);
                    posterFile = null;
                    Logger.log(getTagName(), "upload poster success and path ===>" + url);
                }
            }
        });
    }

    private void initViews() {
        // Toggles the follow state: a followed group is unsubscribed and any other is subscribed;
        // the result arrives later through onEvent, not from these calls.
        if (group != null) {
            if (UserSettings.getInstance().isGroupFollowed(group.groupId)) {
                FollowManager.unsubscribeFollowSocket(group.groupId);
            } else {
                FollowManager.subscribeFollowSocket(group.groupId);
            }
        }
    }

    private void bindGroupInfo() {
        // Owner status comes from comparing the fetched owner id with the signed-in user id, and
        // it gates every editor on this screen.
        isOwner = group.ownerId == UserSession.getInstance().getUserId();
        // Picasso shows R.drawable.h8 until the poster loads and scales the image to 50 by 50 dp.
        Picasso.with(this).load(group.picUrl).placeholder(R.drawable.h8).resize(AppUtils.dpToPx(50), AppUtils.dpToPx(50)).into(mPoster);
        mTextName.setText(group.groupName);
        mStyleTxt.setText(group.style);
        mNoticeTxt.setText(group.notice);
        /**
         * 设置创建者
         */
        String ownerName = group.ownerName;
        if (!TextUtils.isEmpty(ownerName)) {
            String str = getString(R.string.by, ownerName);
            SpannableString sp = new SpannableString(str);
            LinkSpan linkSpan = new LinkSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent i = new Intent(GroupSetActivity.this, UserCenterActivity.class);
                    i.putExtra("user_id", group.ownerId);
                    startActivity(i);
                }
            };
            linkSpan.setColor(getColorCompat(R.color.ba));
            // The link covers ownerName.length() characters from index 4, so the owner name must
            // begin at offset 4 of the formatted R.string.by text; for owner "Ann" the span is [4,
            // 7).
            sp.setSpan(linkSpan, 4, 4+ownerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass touches to the span, and the
            // owner link would not open UserCenterActivity.
            mGroupOwner.setMovementMethod(LinkMovementMethod.getInstance());
            mGroupOwner.setText(sp);
            mGroupOwner.setHighlightColor(getColorCompat(R.color.ft));
        }

        // Owners cannot follow their own group, so the button is hidden; for others its label
        // reflects the stored follow state, R.string.fn when followed and R.string.bh when not.
        if (isOwner) {
            mFollowBtn.setVisibility(View.GONE);
        } else {
            mFollowBtn.setVisibility(View.VISIBLE);
            mFollowBtn.setText(UserSettings.getInstance().isGroupFollowed(group.groupId) ? R.string.fn : R.string.bh);
        }
    }

    @Override
    protected String getPageName() {
        return getString(2131165346);
    }

    @Override
    public void onEvent(Event e) {
        // 1100 is the follow result and 1101 the unfollow result; any other event type is ignored.
        // On success the label switches to the matching state, and either way a toast reports the
        // outcome.
        switch (e.getType()) {
            case 1100:
                Result followResult = e.getResult();
                if (followResult.isSuccess()) {
                    mFollowBtn.setText(R.string.fn);
                    AppUtils.showShortToastById(R.string.bk);
                } else {
                    AppUtils.showShortToastById(R.string.bj);
                }
                break;
            case 1101:
                Result unfollowResult = e.getResult();
                if (unfollowResult.isSuccess()) {
                    mFollowBtn.setText(R.string.bh);
                    AppUtils.showShortToastById(R.string.a_);
                } else {
                    AppUtils.showShortToastById(R.string.a9);
                }
                break;
        }
    }

    @OnClick(R.id.fz)
    void choseName() {
        if (isOwner) {
            final InputDialog dialog = new InputDialog(this, mRoot);
            dialog.adjustToAnchor(mChoseName);
            // Names are capped at 15 characters.
            dialog.setMaxLength(15);
            dialog.setText(group.groupName);
            dialog.setListener(new InputDialog.InputListener() {
                @Override
                public void onInputDismissed(InputDialog dialog, String text) {
                    // An empty or unchanged name sends no request.
                    if (!TextUtils.isEmpty(text) && !text.equals(group.groupName)) {
                        RetrofitManager.getInstance().modifyGroupName(getTagName(), groupId, text, new ResultCallback() {
                            @Override
                            public void onFailure(int errCode) {
                                // Only error code 1007 gets a toast with R.string.fv; other
                                // failures leave the old name in place with no message.
                                if (errCode == 1007) {
                                    AppUtils.showShortToast(getString(R.string.fv));
                                }
                            }

                            @Override
                            public void onSuccess(Object object) {
                                // The view and group change only after the server accepts the
                                // name, unlike the notice and style editors, which change them
                                // before the request.
                                mTextName.setText(text);
                                group.groupName = text;
                                // Event type 2002 carries the updated group as payload and no
                                // Result, so listeners must read getPayload rather than getResult.
                                Event event = new Event() {
                                    @Override
                                    public int getType() {
                                        return 2002;
                                    }

                                    @Override
                                    public Result getResult() {
                                        return null;
                                    }

                                    @Override
                                    public Object getPayload() {
                                        return group;
                                    }
                                };
                                EventBus.getInstance().post(event);
                            }
                        });
                    }
                }
            });
            dialog.show();
        }
    }

    @OnClick(R.id.f3)
    void choseNotice() {
        if (isOwner) {
            final InputDialog dialog = new InputDialog(this, mRoot);
            dialog.adjustToAnchor(mChoseNotice);
            // Notices allow up to 100 characters.
            dialog.setMaxLength(100);
            dialog.setText(group.notice);
            dialog.setListener(new InputDialog.InputListener() {
                @Override
                public void onInputDismissed(InputDialog dialog, String text) {
                    // Unlike the name, an empty or null text passes this check, so the notice can
                    // be cleared; the view and group change before the request, which has no
                    // callback.
                    if (text == null || !text.equals(group.notice)) {
                        mNoticeTxt.setText(text);
                        group.notice = text;
                        RetrofitManager.getInstance().modifyGroupNotice(getTagName(), groupId, text, null);
                    }
                }
            });
            dialog.show();
        }
    }

    @OnClick(R.id.f5)
    void onHistory() {
        Intent i = new Intent(this, GroupShareHistory.class);
        // GroupShareHistory reads this under "key_group"; before the fetch finishes group is null
        // and that screen sets up nothing.
        i.putExtra("key_group", group);
        startActivity(i);
    }

    @OnClick(R.id.fx)
    void chosePoster() {
        if (isOwner) {
            imagePicker.showPicker();
        }
    }

    @OnClick(R.id.g0)
    void choseStyle() {
        if (isOwner) {
            // The request code is RESULT_FIRST_USER + 9, which is 10 since RESULT_FIRST_USER is 1;
            // onActivityResult matches the same expression.
            startActivityForResult(new Intent(this, StyleChoseActivity.class), Activity.RESULT_FIRST_USER + 9);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the picker before the switch, so PhotoPicker handles photo results
        // and only the style request is handled below.
        imagePicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Activity.RESULT_FIRST_USER + 9: {
                    selectedStyle = data.getStringExtra("style");
                    // An empty or unchanged style is ignored; otherwise the view and group are
                    // updated and the request is sent without a callback.
                    if (!TextUtils.isEmpty(selectedStyle) && !selectedStyle.equals(group.style)) {
                        mStyleTxt.setText(selectedStyle);
                        group.style = selectedStyle;

                        RetrofitManager.getInstance().modifyGroupStyle(getTagName(), groupId, selectedStyle, null);
                    }
                    break;
                }
            }
        }
    }

    @OnClick(R.id.f6)
    void onButtonClick() {
        // The button is already hidden for owners; this check also keeps owners from toggling a
        // follow.
        if (!isOwner) {
            initViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before anything else means follow results that arrive at any time before
        // onDestroy reach onEvent.
        EventBus.getInstance().register(GroupSetActivity.this);
        setContentView(R.layout.am);
        setTitle(getString(R.string.c0));
        // Binding must follow setContentView, since every bound view is required to exist in
        // R.layout.am.
        ButterKnife.bind(this);
        imagePicker = new PhotoPicker(this, 2);
        imagePicker.setCallback(new PhotoPicker.PhotoCallback() {
            @Override
            public void onPhotoPicked(Bitmap bitmap, File imageFile) {
                mPoster.setImageBitmap(bitmap);
                posterFile = imageFile;
                // The preview is shown at once; the upload starts only when the file exists and no
                // other upload is running.
                if (posterFile != null && posterFile.exists() && !uploading) {
                    uploading = true;
                    uploadPoster(posterFile);
                }
            }
        });

        initProgressDialog();
        // The dialog stays up until the fetch reports success or failure.
        progressDialog.show();

        // A missing extra yields -1, which fails the check below and throws from onCreate.
        groupId = getIntent().getLongExtra("KEY_GROUP_ID", -1);
        if (groupId > 0) {
            RetrofitManager.getInstance().fetchGroupInfo(getTagName(), groupId, new ResultCallback<Group>() {
                @Override
                public void onFailure(int errCode) {
                    Logger.log(getTagName(), "getGroupInfo failed code ===> " + errCode);

                    hideProgressDialog();
                }

                @Override
                public void onSuccess(Group result) {
                    // Edits go to the clone so originalGroup keeps the values as fetched.
                    group = result.clone();
                    originalGroup = result;
                    Logger.log(getTagName(), "getGroupInfo success!");
                    hideProgressDialog();
                    if (group != null) {
                        bindGroupInfo();
                    }
                }
            });
        } else {
            throw new IllegalArgumentException("groupId <= 0 !!!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }
}
