/*
 * Full-screen popup for one song, optionally tied to a group: createView inflates and binds the
 * views, then refreshViews fills in song details, the collect label and the share target. The
 * collect button toggles the song's collected state through a tagged network vote, updates
 * UserSettings on success and dismisses, and onDismiss cancels requests carrying that tag. The
 * share button plays the song in the group, or opens ShareMusicToGroup when there is no group.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.callback.SimpleCallback;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.ShareMusicToGroup;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;

public class ShareSongPop implements PopContent {

    private Song song;
    private Group group;
    /**
     * Always equal to group == null, so in refreshViews the friend branch runs exactly when there
     * is no group.
     */
    private boolean shareToFriend;
    private Context context;
    private PopupManager listener;
    /**
     * When non-null, it is notified after either collect vote succeeds, before the popup is
     * dismissed.
     */
    private SimpleCallback changeListener;

    @Bind(R.id.fy)
    ImageView mPoster;
    @Bind(R.id.il)
    TextView mSongName;
    @Bind(R.id.ie)
    TextView mArtist;
    @Bind(R.id.ca)
    TextView mGroupName;
    @Bind(R.id.l9)
    TextView mCollectText;
    @Bind(R.id.l7)
    TextView mShareTo;

    public ShareSongPop(Context context, PopupManager listener, Song song, Group group) {
        this.context = context;
        this.listener = listener;
        this.song = song;
        this.group = group;
        this.shareToFriend = group == null;
    }

    /**
     * Runs only after binding. A null song leaves the song views as laid out. Without a group the
     * pop shares to a friend.
     */
    private void refreshViews() {
        if(song != null) {
            mSongName.setText(song.songName);
            mArtist.setText(song.artist);
            PicassoUtil.loadPlaceholderImage(context, mPoster, song.cover, AppUtils.dpToPx(36), AppUtils.dpToPx(36 ));

            // The label is chosen by UserSettings.isCollectSong for the song's token.
            if(UserSettings.getInstance().isCollectSong(song.songToken)) {
                mCollectText.setText(R.string.ap);
            } else {
                String collect = context.getString(R.string.ah);
                mCollectText.setText(collect);

            }
        }

        if(group != null) {
            mGroupName.setVisibility(View.VISIBLE);
            mGroupName.setText(group.groupName);
            mShareTo.setText(R.string.f6);
        } else if(shareToFriend) {
            mShareTo.setText(R.string.f9);
            mGroupName.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dl, null);
        // Bind before refreshViews, because the fields it writes are null until then.
        ButterKnife.bind(this, v);

        refreshViews();
        return v;
    }

    @Override
    public void onDismiss() {
        // Cancels calls tagged ShareSongFromHisPop, the tag both vote requests in onCollect are
        // sent with.
        RetrofitManager.getInstance().cancelCallsByTag("ShareSongFromHisPop");
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getSize() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.i_;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public boolean isOutsideTouchable() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @OnClick(R.id.hq)
    void closePop() {
        if(listener != null) {
            listener.dismiss();
        }
    }

    @OnClick(R.id.l8)
    void onCollect() {
        if(song != null) {
            // Copied into a final local so the callbacks use the token read at click time.
            final long songToken = song.songToken;
            // This toggles: an already collected song is voted down and removed, otherwise it is
            // voted up and added.
            if(UserSettings.getInstance().isCollectSong(songToken)) {
                RetrofitManager.getInstance().voteHollowDown("ShareSongFromHisPop", song.songToken, new ResultCallback() {
                    @Override
                    public void onFailure(int reason) {
                        // On failure only a toast is shown; the stored state and the label are
                        // unchanged and the popup stays open.
                        AppUtils.showShortToast(context.getString(R.string.a7));
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // UserSettings is updated only after the vote call reports success.
                        UserSettings.getInstance().removeCollectSong(songToken);
                        AppUtils.showShortToast(context.getString(R.string.a8));

                        // The label is rebuilt from the string, with the color applied by
                        // AppUtils.createColoredText over the range 4 to 7.
                        SpannableString ss = AppUtils.createColoredText(context.getString(R.string.ah),
                                context.getResources().getColor(R.color.ag), 4, 7);
                        mCollectText.setText(ss);

                        if(changeListener != null) {
                            changeListener.onDone();
                        }

                        // The PopupManager is used here without a null check, so a successful vote
                        // needs one.
                        ShareSongPop.this.listener.dismiss();
                    }
                });
            } else {
                RetrofitManager.getInstance().voteHollowUp("ShareSongFromHisPop", song.songToken, new ResultCallback() {
                    @Override
                    public void onFailure(int reason) {
                        AppUtils.showShortToast(context.getString(R.string.an));
                    }

                    @Override
                    public void onSuccess(Object data) {
                        UserSettings.getInstance().addCollectSong(songToken);
                        AppUtils.showShortToast(context.getString(R.string.ap));
                        mCollectText.setText(R.string.ap);

                        if(changeListener != null) {
                            changeListener.onDone();
                        }

                        ShareSongPop.this.listener.dismiss();
                    }
                });
            }
        }
    }

    @OnClick(R.id.fl)
    void onShare() {
        if(group != null) {
            // With a group, the song goes to GroupManager.playSongInGroup; the popup is not
            // dismissed on either path.
            GroupManager.getInstance().playSongInGroup(context, group, song);
        } else {
            Intent intent = new Intent(context, ShareMusicToGroup.class);
            // Song travels as an Intent extra under key_music, so it must be Serializable or
            // Parcelable.
            intent.putExtra("key_music", song);
            context.startActivity(intent);
        }
    }
}
