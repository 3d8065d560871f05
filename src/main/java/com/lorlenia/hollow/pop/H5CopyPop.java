/*
 * Shows a full-screen popup for a copied music link, with an option to collect the song that is
 * checked by default. createView inflates and binds the layout and then calls showCollectOption.
 * bindSong fills the link and the "name - artist" line. The share button plays the song in
 * GroupManager's current group, and onDismiss sends the collect vote if the box is still checked.
 * bindSong and showCollectOption write to bound views, so both must follow ButterKnife.bind.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

public class H5CopyPop implements PopContent {

    @Bind(R.id.hn) TextView mMusicUrl;
    @Bind(R.id.ho) TextView mArtist;
    @Bind(R.id.d2) Button mBtn;

    @Bind(R.id.iw) View mCollectLayout;
    @Bind(R.id.ix) CheckBox mCheckBox;

    private Context context;
    private PopupManager listener;
    private Song song;

    public H5CopyPop(Context context, PopupManager listener) {
        super();
        this.context = context;
        this.listener = listener;
    }
    @Override
    public View createView() {
        View popView = LayoutInflater.from(context).inflate(R.layout.cj, null);
        ButterKnife.bind(this, popView);
        // Called after bind because it writes to the bound views, so every newly created view
        // starts with the box checked.
        showCollectOption();
        return popView;
    }

    public void bindSong(Song song) {
        this.song = song;
        if(this.song != null) {
            mMusicUrl.setText(this.song.sourceLink);
            // Both parts go through AppUtils.nonEmptyOrDefault, so the line keeps its "name -
            // artist" shape even when songName or artist is empty.
            mArtist.setText(AppUtils.nonEmptyOrDefault(this.song.songName) +" - "+AppUtils.nonEmptyOrDefault(this.song.artist));
        }
    }

    @Override
    public void onDismiss() {
        // Collecting happens on dismiss rather than on a click, so unticking the box before the
        // popup closes is how the user opts out. A null song sends nothing.
        if(mCheckBox.isChecked() && song != null) {
            long songToken = song.songToken;
            if (UserSettings.getInstance().isCollectSong(songToken)) {
                AppUtils.showShortToast(context.getString(R.string.ap));
                Logger.log("ClipSharePop", "has in collect ,just dismiss");
            } else {
                RetrofitManager.getInstance().voteHollowUp("ClipSharePop", song.songToken,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // Reads song from the field when the reply arrives, not a token
                                // captured at request time.
                                UserSettings.getInstance().addCollectSong(song.songToken);
                                AppUtils.showShortToast(context.getString(R.string.ap));
                            }

                            @Override
                            public void onFailure(int code) {

                            }
                        });
            }
        }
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
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return 0;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public boolean isOutsideTouchable() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @OnClick(R.id.hq)
    void onBgClick() {
        listener.dismiss();
    }

    @OnClick(R.id.d2)
    void onShare() {
        // The popup is dismissed first. The song then goes to GroupManager with whatever group
        // getGroup returns at this moment.
        listener.dismiss();
        if(song != null) {
            GroupManager.getInstance().playSongInGroup(context, GroupManager.getInstance().getGroup(), song);
        }
    }

    /**
     * 显示收藏选项并默认勾选，有当前群组时按钮显示群组名
     */
    public void showCollectOption() {
        mCollectLayout.setVisibility(View.VISIBLE);
        mCheckBox.setChecked(true);
        // When a group is current, the label is R.string.f7 formatted with the group's name.
        // Without a group, the button keeps the text from its layout.
        if(GroupManager.getInstance().getGroup() != null) {
            mBtn.setText(context.getString(R.string.f7, GroupManager.getInstance().getGroup().groupName));
        }
    }
}
