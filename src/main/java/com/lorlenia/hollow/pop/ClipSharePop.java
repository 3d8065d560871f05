/*
 * Shows a full-screen popup for a shared music link. createView inflates the layout and binds the
 * fields, then bindSong fills the link and artist text from a Song. The collect button sends a
 * server vote and records the song token locally on success. The share button closes the popup
 * through the PopupManager and opens ShareMusicToGroup, and the background click just closes it.
 * bindSong writes to bound fields, so it must follow createView.
 */
package com.lorlenia.hollow.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.group.ShareMusicToGroup;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

public class ClipSharePop implements PopContent {

    /**
     * Set by ButterKnife.bind in createView and null before that call.
     */
    @Bind(R.id.hn) TextView mMusicUrl;
    @Bind(R.id.ho) TextView mArtist;
    @Bind(R.id.hp) TextView mCollectBtn;

    private Context context;
    private PopupManager listener;
    private Song song;

    public ClipSharePop(Context context, PopupManager listener) {
        super();
        this.context = context;
        this.listener = listener;
    }
    @Override
    public View createView() {
        // With a null parent, the root view's own layout_* attributes are ignored. Its size comes
        // from getSize instead.
        View popView = LayoutInflater.from(context).inflate(R.layout.bv, null);
        ButterKnife.bind(this, popView);
        return popView;
    }

    /**
     * A null song is stored but leaves the text views as they were, and onCollect then does
     * nothing.
     */
    public void bindSong(Song song) {
        this.song = song;
        if(this.song != null) {
            mMusicUrl.setText(this.song.sourceLink);
            mArtist.setText(this.song.artist);

            String text = context.getString(R.string.ah);
            mCollectBtn.setText(text);
        }
    }

    @Override
    public void onDismiss() {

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
    void onBgClick() {
        listener.dismiss();
    }

    @OnClick(R.id.hp)
    void onCollect() {
        if(song != null) {
            // The token is copied into a final local so the success callback records the token of
            // the song that was clicked, even if bindSong replaces the field before the reply.
            final long songToken = song.songToken;
            // A song already in the local collection only gets the toast, with no server call.
            if (UserSettings.getInstance().isCollectSong(songToken)) {
                AppUtils.showShortToast(context.getString(R.string.ap));
                Logger.log("ClipSharePop", "has in collect ,just dismiss");
            } else {
                RetrofitManager.getInstance().voteHollowUp("ClipSharePop", song.songToken,
                        new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // The token is added to the local collection only after the server
                                // accepts the vote, so a failed vote changes nothing locally.
                                UserSettings.getInstance().addCollectSong(songToken);
                                AppUtils.showShortToast(context.getString(R.string.ap));
                            }
                            @Override
                            public void onFailure(int code) {

                            }
                        });
            }
        }
    }

    @OnClick(R.id.d2)
    void onShare() {
        // The popup is closed before the share screen starts, and the current song goes along as
        // the "key_music" extra.
        listener.dismiss();
        Intent intent = new Intent(context, ShareMusicToGroup.class);
        intent.putExtra("key_music", song);
        context.startActivity(intent);
    }
}
