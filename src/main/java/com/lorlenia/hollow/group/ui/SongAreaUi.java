/*
 * Drives the song area of a MusicRoom screen: up to four queued songs as round posters, a fifth
 * poster that opens the song chooser, and the first song's sharer, name, source and collect icon.
 * The constructor binds the views with ButterKnife and registers with EventBus, so release must
 * run to unregister and stop the poster spin. showSongs fills the poster slots and sets hasSong
 * flags that the click handlers read: a filled slot opens song detail from the view's tag, and an
 * empty one opens ChoseMusicActivity. setSongCount stores the count used by the badge and by the
 * fourth poster's click.
 */
package com.lorlenia.hollow.group.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.ChoseMusicActivity;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.group.GroupShareHistory;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.FollowManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;

import java.util.List;

public class SongAreaUi implements EventBus.EventListener {

    @Bind(R.id.lc)
    CircleImageView mPoster0;
    @Bind(R.id.le)
    CircleImageView mPoster1;
    @Bind(R.id.lg)
    CircleImageView mPoster2;
    @Bind(R.id.li)
    CircleImageView mPoster3;
    @Bind(R.id.lm)
    CircleImageView mPoster4;
    @Bind(R.id.ld)
    View mPlus0Icon;
    @Bind(R.id.lf)
    View mPlus1Icon;
    @Bind(R.id.lh)
    View mPlus2Icon;
    @Bind(R.id.lj)
    View mPlus3Icon;
    @Bind(R.id.ln)
    View mPlus4Icon;
    @Bind(R.id.ht)
    TextView mSharerName;
    @Bind(R.id.ek)
    TextView mThisSongName;
    @Bind(R.id.ls)
    TextView mSongFrom;
    @Bind(R.id.lr)
    ImageView mFromIcon;
    @Bind(R.id.h9)
    ImageView mCollect;
    @Bind(R.id.lt)
    View mNoSongLayout;
    @Bind(R.id.lb)
    View mSongAreaLayout;
    @Bind(R.id.ll)
    TextView mSongCount;
    @Bind(R.id.lk)
    View mNumShadow;
    /**
     * Serves both as the Context for images, strings and intents and as the activity that starts
     * them.
     */
    private MusicRoom musicRoom;
    /**
     * Set only by showSongs, so until its first call every slot counts as empty and a click opens
     * the chooser.
     */
    private boolean hasSong0;
    private boolean hasSong1;
    private boolean hasSong2;
    private boolean hasSong3;
    /**
     * Created on the first non-empty list and cancelled and dropped when the list becomes empty.
     */
    private ObjectAnimator posterSpinAnimator;
    /**
     * Starts at 0, so before setSongCount runs the fourth poster opens the chooser.
     */
    private int songCount;

    /**
     * The views are bound before registering, so an event handled after registration finds
     * mCollect already set.
     */
    public SongAreaUi(MusicRoom musicRoom, View root) {

        this.musicRoom = musicRoom;
        ButterKnife.bind(this, root);
        EventBus.getInstance().register(this);
    }

    private String getString(int id) {
        return musicRoom.getString(id);
    }

    private void openChoseMusic() {
        Intent intent = new Intent(musicRoom, ChoseMusicActivity.class);
        musicRoom.startActivity(intent);
    }

    public void showNoSong() {
        mSongAreaLayout.setVisibility(View.GONE);
        mNoSongLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The badge appears only above four songs and shows the count minus the three posters before
     * it; for example, 7 songs format R.string.cs with "4". At four or fewer, the badge and its
     * shadow are hidden.
     */
    public void setSongCount(int songCount) {
        this.songCount = songCount;
        if (songCount > 4) {
            String text = musicRoom.getString(R.string.cs, String.valueOf(songCount - 3));
            mSongCount.setText(text);
            mSongCount.setVisibility(View.VISIBLE);
            mNumShadow.setVisibility(View.VISIBLE);
        } else {
            mSongCount.setVisibility(View.GONE);
            mNumShadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(Event event) {
        Result result;
        switch (event.getType()) {
            case 1052:
                //歌曲收藏
                result = event.getResult();
                // A missing or failed result only shows a toast and returns, so the collect icon
                // keeps its current image.
                if (result == null || !result.isSuccess()) {
                    AppUtils.showShortToast(getString(R.string.an));
                    return;
                }
                mCollect.setImageResource(R.drawable.en);
                AppUtils.showShortToast(getString(R.string.ap));
                break;
            case 1054:
                //歌曲取消收藏
                result = event.getResult();
                if (result == null || !result.isSuccess()) {
                    AppUtils.showShortToast(getString(R.string.a7));
                    return;
                }
                // Mirrors the collect case: the icon changes only after a successful result.
                mCollect.setImageResource(R.drawable.fd);
                AppUtils.showShortToast(getString(R.string.a8));
                break;
        }
    }

    /**
     * instanceof is already false for null; any tag that is not a Song is ignored.
     */
    void openSongFromTag(Object tag) {
        if (tag != null && tag instanceof Song) {
            Song song = (Song) tag;
            AppUtils.openSongDetail(musicRoom, song.songToken);
        }
    }

    /**
     * A null list still swaps in the song area but leaves the posters, the flags and the animator
     * untouched.
     */
    public void showSongs(List<Song> songs) {
        mSongAreaLayout.setVisibility(View.VISIBLE);
        mNoSongLayout.setVisibility(View.GONE);

        if (songs != null) {
            if (songs.size() > 0) {
                final Song poster0 = songs.get(0);
                PicassoUtil.loadImage(musicRoom, mPoster0, poster0.cover, AppUtils.dpToPx(60));
                mPoster0.setTag(poster0);
                // With no sender, the sharer name and its click listener stay as the previous song
                // left them.
                if (poster0.sender != null) {
                    mSharerName.setText(poster0.sender.nickName);
                    mSharerName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openUserCenterById(musicRoom, poster0.sender.userId);
                        }
                    });
                }
                // The artist goes through nonEmptyOrDefault, while songName is concatenated as it
                // is.
                mThisSongName.setText(poster0.songName + " - " + AppUtils.nonEmptyOrDefault(poster0.artist));
                mSongFrom.setText(poster0.sourceName);
                if (!TextUtils.isEmpty(poster0.sourceIcon)) {
                    PicassoUtil.loadImage(musicRoom, mFromIcon, poster0.sourceIcon, AppUtils.dpToPx(8));
                }

                // The icon comes from the local record in UserSettings, the same store that
                // collectAndShare writes to.
                if (UserSettings.getInstance().isCollectSong(poster0.songToken)) {
                    mCollect.setImageResource(R.drawable.en);
                } else {
                    mCollect.setImageResource(R.drawable.fd);
                }

                // Spins once every 8000 ms from 0 to 360 degrees. A running animator is left
                // alone, so repeated calls do not restart the spin.
                if (posterSpinAnimator == null) {
                    posterSpinAnimator = AppUtils.createRotationAnimator(mPoster0, 8000, 0, 360);
                    posterSpinAnimator.start();
                } else if (!posterSpinAnimator.isRunning()) {
                    posterSpinAnimator.start();
                }

                hasSong0 = true;
                mPlus0Icon.setVisibility(View.GONE);

            } else {
                // Dropping the animator makes the next non-empty list build a fresh one.
                if (posterSpinAnimator != null) {
                    posterSpinAnimator.cancel();
                    posterSpinAnimator = null;
                }
                hasSong0 = false;
                mPlus0Icon.setVisibility(View.VISIBLE);
                mPoster0.setImageResource(R.color.fu);
                mPoster1.setImageResource(R.color.fu);
                mPoster2.setImageResource(R.color.fu);
                mPoster3.setImageResource(R.color.fu);
            }

            // Each short check resets this slot and every later slot. For example, with 2 songs
            // slots 0 and 1 load, and slots 2 and 3 are reset. Old tags stay on the views, but the
            // false flags keep slots 1 and 2 from reading them.
            if (songs.size() > 1) {
                final Song poster1 = songs.get(1);
                PicassoUtil.loadImage(musicRoom, mPoster1, poster1.cover, AppUtils.dpToPx(60));
                mPoster1.setTag(poster1);

                hasSong1 = true;
                mPlus1Icon.setVisibility(View.GONE);
            } else {
                hasSong1 = false;
                mPlus1Icon.setVisibility(View.VISIBLE);
                mPoster1.setImageResource(R.color.fu);
                mPoster2.setImageResource(R.color.fu);
                mPoster3.setImageResource(R.color.fu);
            }

            if (songs.size() > 2) {
                final Song poster2 = songs.get(2);
                PicassoUtil.loadImage(musicRoom, mPoster2, poster2.cover, AppUtils.dpToPx(60));
                mPoster2.setTag(poster2);

                hasSong2 = true;
                mPlus2Icon.setVisibility(View.GONE);
            } else {
                hasSong2 = false;
                mPlus2Icon.setVisibility(View.VISIBLE);
                mPoster2.setImageResource(R.color.fu);
                mPoster3.setImageResource(R.color.fu);
            }

            if (songs.size() > 3) {
                final Song poster3 = songs.get(3);
                PicassoUtil.loadImage(musicRoom, mPoster3, poster3.cover, AppUtils.dpToPx(60));
                hasSong3 = true;
                mPlus3Icon.setVisibility(View.GONE);

                mPoster3.setTag(poster3);
            } else {
                hasSong3 = false;
                mPlus3Icon.setVisibility(View.VISIBLE);
                mPoster3.setImageResource(R.color.fu);
            }
        }
    }

    /**
     * Must run before the screen goes away, or EventBus keeps this instance registered.
     */
    public void release() {
        if (posterSpinAnimator != null && posterSpinAnimator.isRunning()) {
            posterSpinAnimator.cancel();
            posterSpinAnimator = null;
        }
        EventBus.getInstance().unregister(this);
    }

    /**
     * Toggles the song that GroupManager reports as current, not the poster's tag. The icon is not
     * changed here; onEvent changes it when a result event arrives.
     */
    @OnClick(R.id.h9)
    void onCollectClick() {
        Song song = GroupManager.getInstance().getCurrentSong();
        if (song != null) {
            FollowManager.toggleFollow(song.songToken);
        }
    }

    @OnClick(R.id.lc)
    void onPoster0Click() {
        if (hasSong0) {
            Object tag = mPoster0.getTag();
            openSongFromTag(tag);
        } else {
            openChoseMusic();
        }
    }

    @OnClick(R.id.le)
    void onPoster1Click() {
        if (hasSong1) {
            Object tag = mPoster1.getTag();
            openSongFromTag(tag);
        } else {
            openChoseMusic();
        }
    }


    @OnClick(R.id.lg)
    void onPoster2Click() {
        if (hasSong2) {
            Object tag = mPoster2.getTag();
            openSongFromTag(tag);
        } else {
            openChoseMusic();
        }
    }


    /**
     * Uses songCount instead of hasSong3. Below 4 it opens the chooser. At exactly 4 it opens the
     * tagged song. Above 4, for example 6, it calls hideClipSharePop.
     */
    @OnClick(R.id.li)
    void onPoster3Click() {
        if (songCount >= 4) {
            if (songCount == 4) {
                Object tag = mPoster3.getTag();
                if (tag != null && tag instanceof Song) {
                    Song song = (Song) tag;
                    AppUtils.openSongDetail(musicRoom, song.songToken);

                }
            } else {
                musicRoom.hideClipSharePop();
            }
        } else {
            openChoseMusic();
        }
    }

    /**
     * The fifth poster is never filled by showSongs, so it always opens the chooser.
     */
    @OnClick(R.id.lm)
    void onPoster4Click() {
        openChoseMusic();
    }

    /**
     * Passes the room's group to GroupShareHistory under "key_group".
     */
    @OnClick(R.id.f5)
    void onShareHistory() {
        Intent intent = new Intent(musicRoom, GroupShareHistory.class);
        intent.putExtra("key_group", musicRoom.getGroup());
        musicRoom.startActivity(intent);
    }

    @OnClick(R.id.lu)
    void onShareMusicClick() {
        openChoseMusic();
    }
}
