/*
 * Shows a user's profile page, with the header, top songs, followed groups and listening groups,
 * in one RecyclerView fed by UserProfileAdapter. onCreate decides from the "user_id" extra whether
 * the page belongs to the signed-in user, binds views, registers for events, builds the adapter
 * and starts reloadAll. Each load sends a RetrofitManager request whose callback pushes data into
 * the adapter and stops the swipe-refresh spinner. Tapping the state text starts a follow or
 * unfollow, and the outcome arrives later through onEvent. onEvent redraws the badge using
 * isStateOn, which the adapter sets by reporting the header's background color.
 */
package com.lorlenia.hollow.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.UserSession;
import com.lorlenia.hollow.UserSettings;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.adapter.UserProfileAdapter;
import com.lorlenia.hollow.base.activity.BaseActivity;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.network.FollowManager;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.LatestFollowGroupData;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.model.socket.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * 可能是其他用户的页面
 */
public class UserCenterActivity extends BaseActivity implements EventBus.EventListener {

    @Bind(R.id.fr)
    RecyclerView mRecyclerView;
    @Bind(R.id.d0)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.ft)
    ImageView mSetIcon;
    @Bind(R.id.e0)
    ImageView mLeftIcon;
    @Bind(R.id.fs)
    View mTitleLayout;
    @Bind(R.id.fu)
    TextView mStateText;
    /**
     * Holds the last user returned by loadUserInfo and is passed to the edit screen. It is null
     * until the first successful load.
     */
    private User currentUser;
    private UserProfileAdapter adapter;
    /**
     * Comes from the "user_id" extra and is 0 when the extra is missing.
     */
    private long userId;
    private boolean isOwner;
    /**
     * True when the header background is light. It picks the fully styled unfollow badge over the
     * text-only one when a follow succeeds.
     */
    private boolean isStateOn;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 10 is the edit screen launched from onEditClick. User info reloads only
            // when that screen reports key_modify as true.
            if (requestCode == 10) {
                if (data.getBooleanExtra("key_modify", false)) {
                    loadUserInfo();
                }
            }
        }
    }

    @OnClick(R.id.e0)
    void onBack() {
        finish();
    }

    /**
     * Requests count songs starting at offset and hands the returned items to showSongs.
     */
    private void loadSongs(int offset, int count, long userId, final boolean fetchAll) {
        RetrofitManager.getInstance().fetchUserCollections(getTagName(), userId, offset, count,
                new ResultCallback<ResponseLoadMore<Song>>() {

                    @Override
                    public void onFailure(int code) {
                        hideProgressDialog();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ResponseLoadMore<Song> responseLoadMore) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        int total = responseLoadMore.total;
                        List<Song> items = responseLoadMore.items;
                        adapter.showSongs(items);
                    }
                });
    }

    /**
     * Runs in one of two modes. With fetchAll true it loads a further page and appends it with the
     * server total. With fetchAll false it loads the first page and also shows the recommended
     * groups, the playing group and the footer.
     */
    private void loadGroups(int offset, int count, final boolean fetchAll) {
        RetrofitManager.getInstance().fetchFollowGroups(getTagName(), userId, offset, count,
                new ResultCallback<LatestFollowGroupData>() {

                    @Override
                    public void onFailure(int code) {
                        if (fetchAll) {
                            // In load-more mode a failure still reaches the adapter, as a null
                            // list with a total of 0.
                            adapter.appendGroups(null, 0);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(LatestFollowGroupData data) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        int total = data.total;
                        List<Group> getLatestGroup = data.getLatestGroup;
                        Group playingGroup = data.playingGroup;
                        List<Group> groupList = data.items;
                        List<Group> buff = new ArrayList<>();
                        // The footer id is the page size. A page of 20 groups gives 20, and a
                        // missing list gives 0.
                        int footId = groupList == null ? 0 : groupList.size();
                        if (fetchAll) {
                            adapter.appendGroups(groupList, total);
                        } else {
                            if (getLatestGroup != null) {
                                adapter.showRecommendGroups(getLatestGroup);
                            }
                            if (playingGroup != null) {
                                // The playing group is shown only when viewing someone else's
                                // profile.
                                if (!isOwner) {
                                    adapter.showGroup(playingGroup);
                                }
                            }
                            if (groupList != null) {
                                adapter.appendGroupsWithFooter(groupList, footId, total);
                            }
                        }
                    }
                });
    }

    private void loadTopSongs(long userId) {
        // Fetches the first six songs, starting at offset 0.
        loadSongs(0, 6, userId, false);
    }

    private boolean isFollowed() {
        return UserSettings.getInstance().isFollowed(userId);
    }

    /**
     * This icon pair and the one below are chosen by header brightness. Both make the back icon
     * visible.
     */
    private void showActiveIcons() {
        mLeftIcon.setVisibility(View.VISIBLE);
        mLeftIcon.setImageResource(R.drawable.gh);
        mSetIcon.setImageResource(R.drawable.hk);
    }

    private void showInactiveIcons() {
        mLeftIcon.setVisibility(View.VISIBLE);
        mLeftIcon.setImageResource(R.drawable.gi);
        mSetIcon.setImageResource(R.drawable.e2);
    }

    /**
     * Owners never get a follow badge. Only this state sets the text size, to 12.
     */
    private void showFollowState() {
        if (!isOwner) {
            mStateText.setVisibility(View.VISIBLE);
            String followText = "+" + getString(R.string.bh);
            mStateText.setText(followText);
            mStateText.setTextSize(12f);
            mStateText.setTextColor(getColorCompat(R.color.fu));
            mStateText.setBackgroundResource(R.drawable.ef);
        }

    }

    private void showUnfollowState() {
        if (!isOwner) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText(R.string.fn);
            mStateText.setTextColor(getColorCompat(R.color.fu));
            mStateText.setBackgroundResource(R.drawable.ef);
        }

    }

    /**
     * Changes only the text, so the color and background from the previous state stay as they
     * were.
     */
    private void showUnfollowTextOnly() {
        if (!isOwner) {
            mStateText.setVisibility(View.VISIBLE);
            mStateText.setText(R.string.fn);
        }

    }

    /**
     * The four requests run independently and finish in any order. Any of their callbacks may stop
     * the refresh spinner.
     */
    private void reloadAll() {
        //重新加载用户信息
        loadUserInfo();
        //重新加载群组
        loadDefaultGroups();
        //重新加载歌曲
        loadTopSongs(userId);
        //重新加载收听的群组
        loadCollections();
    }

    private void loadUserInfo() {
        RetrofitManager.getInstance().fetchUserDetail(getTagName(), userId, new
                ResultCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        Logger.warn("获取用户成功，user = " + user.toString());
                        // The header is drawn before currentUser is stored, and the progress
                        // dialog opened in onCreate is closed here.
                        adapter.showUser(user);
                        hideProgressDialog();
                        currentUser = user;
                    }

                    @Override
                    public void onFailure(int code) {
                        Logger.warn("获取用户失败 code = " + code);
                        hideProgressDialog();
                        AppUtils.showShortToast("获取用户信息失败！");
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void loadDefaultGroups() {
        loadGroups(0, AppEnvironment.defaultPageSize, false);
    }

    /**
     * Both failure callbacks are empty, so a failed request leaves that adapter section as it was.
     */
    private void loadCollections() {
        RetrofitManager.getInstance().fetchListeningGroup(getTagName(), userId, new
                ResultCallback<Group>() {
                    @Override
                    public void onSuccess(Group group) {
                        adapter.showGroup(group);
                    }

                    @Override
                    public void onFailure(int code) {
                    }
                });
        RetrofitManager.getInstance().fetchOftenListenGroup(getTagName(), userId, new
                ResultCallback<List<Group>>() {
                    @Override
                    public void onSuccess(List<Group> groupList) {
                        adapter.showRecommendGroups(groupList);
                    }

                    @Override
                    public void onFailure(int code) {

                    }
                });
    }

    @Override
    protected String getPageName() {
        // The title depends on isOwner, which onCreate sets before calling super.onCreate.
        return isOwner ? getString(R.string.e0) : getString(R.string.dz);
    }

    @Override
    public void onEvent(Event event) {
        // A successful 1110 switches the badge to the unfollow look, and a successful 1111
        // switches it back to the follow badge. Any other event type is ignored.
        switch (event.getType()) {
            case 1110:
                if (event.getResult().isSuccess()) {
                    adapter.notifyDataSetChanged();
                    AppUtils.showShortToast(getString(R.string.bk));
                    // isStateOn keeps the badge style matched to the header color last reported by
                    // the adapter.
                    if (isStateOn) {
                        showUnfollowState();
                    } else {
                        showUnfollowTextOnly();
                    }
                } else {
                    AppUtils.showShortToast(getString(R.string.bj));
                }
                break;
            case 1111:
                if (event.getResult().isSuccess()) {
                    adapter.notifyDataSetChanged();
                    AppUtils.showShortToast(getString(R.string.a_));
                    showFollowState();
                } else {
                    AppUtils.showShortToast(getString(R.string.a9));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // userId and isOwner are computed before super.onCreate so that they are already set when
        // it runs. With no extra, userId is 0, and the page counts as the owner's only if the
        // session id is also 0.
        userId = getIntent().getLongExtra("user_id", 0);
        if (userId == UserSession.getInstance().getUserId()) {
            isOwner = true;
        }else {
            isOwner = false;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);
        initProgressDialog();
        // The dialog stays up until loadUserInfo answers or a song request fails.
        progressDialog.show();
        if (isOwner) {
            mSetIcon.setVisibility(View.VISIBLE);
            mStateText.setVisibility(View.GONE);
        } else {
            mSetIcon.setVisibility(View.GONE);
            // For a user who is already followed, no badge is drawn here. It appears once
            // onBackgroundColor reports the header color.
            if (!isFollowed()) {
                showFollowState();
            }
        }
        adapter = new UserProfileAdapter(this);
        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int count) {
                // Pages requested by the adapter go through loadGroups in append mode.
                loadGroups(offset, count, true);
            }
        });
        adapter.setProfileListener(new UserProfileAdapter.ProfileListener() {
            @Override
            public void onEditClick() {
                Intent intent = new Intent(UserCenterActivity.this, MeActivity.class);
                intent.putExtra("key_user", currentUser);
                // Request code 10 matches the check in onActivityResult.
                startActivityForResult(intent, 10);
            }

            @Override
            public void onBackgroundColor(int color) {
                // A light header gets the active icons and, if the user is followed, the styled
                // unfollow badge. A dark header gets the inactive icons and the text-only badge.
                // isStateOn records which case applied for later follow events.
                if (AppUtils.isLightColor(color)) {
                    showActiveIcons();
                    if (isFollowed()) {
                        showUnfollowState();
                    }
                    isStateOn = true;
                } else {
                    showInactiveIcons();
                    if (isFollowed()) {
                        showUnfollowTextOnly();
                    }
                    isStateOn = false;
                }

            }

            @Override
            public void onMoreClick() {
                Intent intent = new Intent(UserCenterActivity.this, CollectSongActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
            }

        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // The 122 dp threshold is converted to pixels, so at a density of 2 it becomes 244 px.
        final int threshold = AppUtils.dpToPx(122);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int count = layoutManager.getChildCount();
                int firstId = layoutManager.findFirstVisibleItemPosition();
                // Only the first item's offset is measured. child.getTop() goes negative as the
                // list scrolls up, so its absolute value is the scrolled distance. Once position 0
                // leaves the screen this branch is skipped and the title keeps its last
                // visibility.
                if (count != 0) {
                    if (firstId == 0) {
                        View child = recyclerView.getChildAt(0);
                        int distance = Math.abs(child.getTop());
                        if (distance >= threshold) {
                            mTitleLayout.setVisibility(View.GONE);
                        } else {
                            mTitleLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh repeats the same four loads as the initial load.
                reloadAll();
            }
        });

        //加载开始
        reloadAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling onEvent after the activity is gone. The null
        // check covers the case where onCreate never reached adapter creation.
        EventBus.getInstance().unregister(this);
        if (adapter != null) adapter.refreshFooter();
    }

    @OnClick(R.id.ft)
    void onSetClick() {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @OnClick(R.id.fu)
    void onStateTextClick() {
        // The choice is made from the locally stored follow state. The server result comes back
        // later through onEvent, which updates the badge.
        if (isFollowed()) {
            FollowManager.unfollowUser(userId);
        } else {
            FollowManager.followUser(userId);
        }
    }

}
