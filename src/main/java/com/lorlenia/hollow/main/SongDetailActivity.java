/*
 * Shows one song's detail screen: poster, name, artist, praise and step counts with a proportional
 * bar, the source, the users who collected it and a collect toggle. onCreate registers on the
 * EventBus, binds the views, reads the song id from the intent and starts one network fetch. On
 * success the returned Song is kept in the song field and drawn by showSong. The collect button
 * only sends a toggle request, and the count and selected state change later in onEvent. Clicks
 * that need the song do nothing until the fetch has succeeded.
 */
package com.lorlenia.hollow.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.group.ShareMusicToGroup;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Result;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.FollowManager;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.PicassoUtil;
import com.lorlenia.hollow.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SongDetailActivity extends BaseTitleActivity implements EventBus.EventListener {
    /**
     * Read from the intent extra key_song_id, and 0 when the extra is absent. It is used for the
     * fetch, the collect check and the collect toggle.
     */
    private long songId;
    @Bind(R.id.ff)
    ImageView mSongPoster;
    @Bind(R.id.ek)
    TextView mSongName;
    @Bind(R.id.fg)
    TextView mSongArtist;

    @Bind(R.id.e_)
    View mPraiseLayout;
    @Bind(R.id.fh)
    TextView mPraiseNum;
    @Bind(R.id.fi)
    View mStepLayout;
    @Bind(R.id.fj)
    TextView mStepNum;

    @Bind(R.id.fo)
    TextView mFromTitle;
    @Bind(R.id.fn)
    ImageView mFromIcon;
    @Bind(R.id.c8)
    RecyclerView mRecyclerView;

    @Bind(R.id.d5)
    ProgressBar mProgressBar;
    @Bind(R.id.fp)
    View mFollowMemLayout;
    @Bind(R.id.fk)
    TextView mCollectNum;

    /**
     * Null until fetchSongDetail succeeds; the click handlers and onEvent check it before using
     * it.
     */
    private Song song;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            case 1052: {
                // The count is updated locally instead of being refetched, once the detail has
                // loaded.
                Result result = event.getResult();
                if (result != null && result.isSuccess()) {
                    // The selected look is set even while song is still null; only the count waits
                    // for it.
                    mCollectNum.setSelected(true);
                    if (song != null) {
                        song.collectCount++;
                        mCollectNum.setText(song.collectCount + "");
                    }
                    AppUtils.showShortToast(getString(R.string.ap));
                } else {
                    AppUtils.showShortToast(getString(R.string.an));
                }
                break;
            }
            // Mirrors 1052 for removal: on success it deselects the count view and lowers the
            // count by one.
            case 1054: {
                Result result = event.getResult();
                if (result != null && result.isSuccess()) {
                    mCollectNum.setSelected(false);
                    if (song != null) {
                        song.collectCount--;
                        mCollectNum.setText(song.collectCount + "");
                    }
                    AppUtils.showShortToast(getString(R.string.a8));
                } else {
                    AppUtils.showShortToast(getString(R.string.a7));
                }
                break;
            }
            default:
                break;
        }
    }

    public void showSong(Song song) {
        // A null song shows nothing. A song with no name gets an empty title and the fallback
        // name text.
        if (song != null) {
            setTitle(TextUtils.isEmpty(song.songName) ? "" : song.songName.trim());
            // The poster is requested at 303 dp square, converted to pixels.
            PicassoUtil.loadPlaceholderImage(this, mSongPoster, song.cover,
                    AppUtils.dpToPx(303), AppUtils.dpToPx(303));
            if (!TextUtils.isEmpty(song.songName)) {
                mSongName.setText(song.songName.trim());
            } else {
                mSongName.setText(R.string.fo);
            }
            mSongArtist.setText(song.artist);


            mPraiseNum.setText(song.praiseNum + "");
            mStepNum.setText(song.weakNum + "");
            mCollectNum.setText(song.collectCount + "");

            // The collected state comes from the locally stored settings keyed by songId, not from
            // the fetched song.
            if (UserSettings.getInstance().isCollectSong(songId)) {
                mCollectNum.setSelected(true);
            } else {
                mCollectNum.setSelected(false);
            }
            mCollectNum.setVisibility(View.VISIBLE);

            // A non-null list keeps the member row visible even when empty, and since setUsers
            // ignores an empty list, the row then shows no items. Only a null list hides the whole
            // section.
            if (song.collectUsers != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                MemberAdapter adapter = new MemberAdapter(this);
                mRecyclerView.setAdapter(adapter);
                adapter.setUsers(song.collectUsers);
            } else {
                mFollowMemLayout.setVisibility(View.GONE);
            }

            mFromTitle.setText(song.sourceName);
            PicassoUtil.loadImage(this, mFromIcon, song.sourceIcon,
                    AppUtils.dpToPx(18), AppUtils.dpToPx(18));

            updateRatioBar(song);
        }
    }

    // Splits the bar width between praise and step by their ratio, clamped at both ends
    public void updateRatioBar(Song song) {
        // With both counts zero nothing changes, and the two layouts keep their current widths.
        if (song.weakNum > 0 || song.praiseNum > 0) {
            // The bar spans the screen's short side minus 40 dp.
            int totalWidth = AppEnvironment.screenShortSide - AppUtils.dpToPx(40);

            int weakNum = song.weakNum;
            int praiseNum = song.praiseNum;
            // Decrementing here and adding 1 below means a positive count keeps its value and a
            // zero counts as one. For example, praise 5 and step 1 become 4 and 0, total 6, ratio
            // 5/6 ≈ 0.83, which is clamped to 0.8.
            if (weakNum > 0) {
                weakNum--;
            }
            if (praiseNum > 0) {
                praiseNum--;
            }
            float total = weakNum + praiseNum + 2;
            float ratio = (praiseNum + 1) / total;

            float validRatio;
            if (ratio > 0.8f) {
                validRatio = 0.8f;
            } else if (ratio < 0.19999999f) {
                validRatio = 0.19999999f;
            } else {
                validRatio = ratio;
            }

            ViewGroup.LayoutParams praiseParams = mPraiseLayout.getLayoutParams();
            // With totalWidth 960 and ratio 0.8f, praise gets 768 px. Because 1 - 0.8f is slightly
            // below 0.2, step truncates to 191, so the two widths can sum to less than totalWidth.
            praiseParams.width = (int) (totalWidth * validRatio);
            mPraiseLayout.setLayoutParams(praiseParams);

            ViewGroup.LayoutParams weakParams = mStepLayout.getLayoutParams();
            weakParams.width = (int) (totalWidth * (1 - validRatio));
            mStepLayout.setLayoutParams(weakParams);
        }
    }

    public void initViews() {
        // The request is tagged with getTagName(). Both outcomes hide the progress bar, and only
        // success stores the song.
        RetrofitManager.getInstance().fetchSongDetail(getTagName(), songId, new ResultCallback<Song>() {
            @Override
            public void onFailure(int status) {
                mProgressBar.setVisibility(View.GONE);
                AppUtils.showShortToast(getString(R.string.bv));
            }

            @Override
            public void onSuccess(Song data) {
                mProgressBar.setVisibility(View.GONE);
                song = data;
                showSong(song);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the fetch starts, and unregistered in onDestroy.
        EventBus.getInstance().register(this);

        setContentView(R.layout.aq);
        ButterKnife.bind(this);

        songId = getIntent().getLongExtra("key_song_id", 0);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister(this);
    }

    @OnClick(R.id.fk)
    void onCollectClick() {
        // Only sends the toggle for songId and changes no view here; the count and selection
        // change only in onEvent.
        FollowManager.toggleFollow(songId);
    }

    @OnClick(R.id.fl)
    void onShareToGroupClick() {
        // Does nothing until the detail has loaded, and the whole Song is passed under key_music.
        if (song != null) {
            Intent intent = new Intent(this, ShareMusicToGroup.class);
            intent.putExtra("key_music", song);
            startActivity(intent);
        }
    }

    @OnClick(R.id.fm)
    void onFromWhereClick() {
        // Opens the song's fromUrl, but only once the detail has loaded.
        if (song != null) {
            AppUtils.openInBrowser(this, song.fromUrl);
        }
    }

    /**
     * Horizontal list of the users who collected the song. It copies them into its own list, so
     * later changes to the song's list are not seen.
     */
    class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemHolder> {
        private LayoutInflater inflater;
        private List<User> users;
        private Context context;

        public MemberAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            users = new ArrayList<>();
            this.context = context;
        }

        /**
         * Called from onCreateViewHolder. The row is inflated against parent for its layout params
         * but is not attached to it.
         */
        public MemHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.dq, parent, false);
            return new MemHolder(itemView);
        }

        public void bindHolder(MemHolder holder, int position) {
            holder.bindUser(users.get(position), position);
        }

        class MemHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.dq)
            CircleImageView circleImageView;
            @Bind(R.id.es)
            ImageView gender;
            @Bind(R.id.fw)
            TextView name;
            private User user;
            private View itemView;

            public MemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                this.itemView = itemView;

                // The listener reads the user field at click time, so it opens whichever user was
                // last bound to this recycled row; before any bind it does nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user != null) {
                            AppUtils.openUserCenter(context, user);
                        }
                    }
                });
            }

            public void bindUser(User u, int position) {
                // A null user leaves the holder showing whatever it showed before.
                if (u != null) {
                    ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
                    // Only margin-style params carry a left margin; with any other kind, the
                    // margin step is skipped.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                        // Only the first row gets a 20 dp lead-in. Other rows are set back to 0
                        // because a recycled holder may have been the first row before.
                        if (position == 0) {
                            layoutParams.leftMargin = AppUtils.dpToPx(20);
                        } else {
                            layoutParams.leftMargin = 0;
                        }
                        this.itemView.setLayoutParams(layoutParams);
                    }

                    user = u;
                    PicassoUtil.loadDefaultImage(context, circleImageView, u.picUrl, AppUtils.dpToPx(70));

                    // Gender 1 gets one icon, and every other value, including 0, gets the other.
                    if (u.gender == 1) {
                        gender.setImageResource(R.drawable.f1);
                    } else {
                        gender.setImageResource(R.drawable.e8);
                    }

                    name.setText(u.nickName);
                }
            }
        }

        public void setUsers(List<User> user) {
            // A null or empty list is ignored and the current users stay; otherwise the list is
            // replaced and the view refreshed.
            if (user != null && user.size() != 0) {
                users.clear();
                users.addAll(user);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public void onBindViewHolder(MemHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public MemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
