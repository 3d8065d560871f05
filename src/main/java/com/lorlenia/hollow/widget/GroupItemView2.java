/*
 * Shows one group as a square card: initView inflates and binds the layout, then sizes the poster
 * area and right panel from the screen's short side. setData fills in the text and poster, shows a
 * spinning cover for the playing song and the members in WaitUserView, then sets an observer on
 * the poster whose onDone posts applyColors through the handler. applyColors copies the poster's
 * background and secondary colors onto the right panel, the style label and the name. The spin
 * animator is started, cancelled or dropped by setData, attach and detach, and recycle or detach
 * drop any pending color post. Clicking starts MusicRoom with the group under "key_group".
 */
package com.lorlenia.hollow.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.callback.SimpleCallback;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.group.MusicRoom;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.socket.Song;

public class GroupItemView2 extends FrameLayout implements View.OnClickListener {

    private Group group;
    /**
     * Created in initView, so it posts to the looper of the thread that builds the view; it is
     * used only for color updates.
     */
    private RefreshHandler handler;
    /**
     * Null while no song is playing; created lazily in setData and reused while a song keeps
     * playing.
     */
    private ObjectAnimator spinAnimator;
    private int position;

    @Bind(R.id.g1)
    TextView mStyle;

    @Bind(R.id.ca)
    TextView mGroupName;

    @Bind(R.id.ij)
    IndentImageView mPoster;

    @Bind(R.id.ik)
    CircleImageView mMusicPoster;

    @Bind(R.id.ir)
    ImageView mWaveView;

    @Bind(R.id.ig)
    View mTopIndexLine;

    @Bind(R.id.it)
    View mBottomIndexLine;

    @Bind(R.id.iq)
    WaitUserView mWaitUserView;

    @Bind(R.id.ip)
    RelativeLayout mRightContainer;

    @Bind(R.id.is)
    View mPosterParent;

    @Bind(R.id.io)
    View mContentRoot;

    public GroupItemView2(Context context) {
        this(context, null);
    }

    public GroupItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ce, this, true);
        ButterKnife.bind(this);

        handler = new RefreshHandler();
        // Half the short side after subtracting 28 dp: with a 1080 px short side and 84 px for 28
        // dp, each side is (1080 - 84) / 2 = 498 px.
        int posterSize = (AppEnvironment.screenShortSide - AppUtils.dpToPx(28)) / 2;

        ViewGroup.LayoutParams params = mRightContainer.getLayoutParams();
        params.width = posterSize;
        params.height = posterSize;
        mRightContainer.setLayoutParams(params);

        ViewGroup.LayoutParams posterParentParams = mPosterParent.getLayoutParams();
        posterParentParams.width = posterSize;
        posterParentParams.height = posterSize;
        mPosterParent.setLayoutParams(posterParentParams);

        // Only the root's height is set, so its width stays whatever the layout gives it.
        ViewGroup.LayoutParams rootParams = mContentRoot.getLayoutParams();
        rootParams.height = posterSize;
        mContentRoot.setLayoutParams(rootParams);
    }

    /**
     * Reads colors that mPoster must already have computed, which is why it runs only from the
     * observer's onDone; the cast requires the style label's background to be a GradientDrawable.
     */
    private void applyColors() {
        int bgColor = mPoster.getBackgroundColor();
        mRightContainer.setBackgroundColor(bgColor);
        int textColor = mPoster.getSecondaryColor();
        mStyle.setTextColor(textColor);
        mGroupName.setTextColor(textColor);

        GradientDrawable drawable = (GradientDrawable) mStyle.getBackground();
        drawable.setColor(bgColor);
    }

    /**
     * Releases the poster and drops any posted applyColors, so none runs after the card is
     * recycled.
     */
    public void recycle() {
        mPoster.release();
        handler.removeCallbacksAndMessages(null);
    }

    public void setData(Group group, int position) {
        if (group == null) {
            Logger.writeSocketError("GroupItemView", "group == null");
            return;
        }

        setOnClickListener(this);

        this.position = position;
        this.group = group;

        mStyle.setText(this.group.style);
        mGroupName.setText(this.group.groupName);
        PicassoUtil.loadDefaultImage(getContext(), mPoster, this.group
                .picUrl, AppUtils.dpToPx(166), AppUtils.dpToPx(166));

        Song playSong = group.playSong;
        if (playSong != null) {
            mMusicPoster.setVisibility(View.VISIBLE);
            PicassoUtil.loadDefaultImage(getContext(), mMusicPoster, playSong.cover,
                    AppUtils.dpToPx(125), AppUtils.dpToPx(125));
            mWaveView.setVisibility(View.VISIBLE);
            // A running animator is left as it is, so repeated setData calls with a song do not
            // restart the rotation.
            if (spinAnimator == null) {
                spinAnimator = AppUtils.createRotationAnimator(mMusicPoster, 10000, 0f, 360f);
                spinAnimator.start();
            } else if (!spinAnimator.isRunning()) {
                spinAnimator.start();
            }
        } else {
            mMusicPoster.setVisibility(View.GONE);
            mWaveView.setVisibility(View.GONE);
            // With no song the animator is cancelled and dropped, so onAttachedToWindow has
            // nothing to restart.
            if (spinAnimator != null) {
                spinAnimator.cancel();
                spinAnimator = null;
            }
        }

        if (group.members != null && group.members.size() > 0) {
            mWaitUserView.setVisibility(VISIBLE);
            mWaitUserView.setUsers(group.members);
        } else {
            mWaitUserView.setVisibility(GONE);
        }

        // Apply the poster's colors on the main thread once they are available.
        mPoster.setObserver(new SimpleCallback() {
            @Override
            public void onDone() {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyColors();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels but keeps the animator, so a card reattached while a song
        // is set resumes spinning here.
        if (spinAnimator != null && !spinAnimator.isRunning()) {
            spinAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (group == null) {
            Logger.writeSocketError("GroupItemView", "group == null");
            return;
        }

        Intent intent = new Intent(getContext(), MusicRoom.class);
        intent.putExtra("key_group", group);
        getContext().startActivity(intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears pending color posts and stops the spin, but keeps spinAnimator so a later attach
        // can restart it.
        handler.removeCallbacksAndMessages(null);
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
    }

    /**
     * Static nested class, so the handler holds no implicit reference to the enclosing view; it
     * adds no behavior to Handler.
     */
    private static class RefreshHandler extends Handler {

    }
}
