/*
 * Shows the user's profile screen as a pinned-section list whose adapter holds a profile header
 * and three paged sections of groups, users and songs. MeFragPresenter loads the data and pushes
 * it into the adapter through the MeView callbacks, which either replace a section or append a
 * page to it. Paging requests come from the adapter's load-more listener and are routed by the
 * adapter's current section mode. Pull-to-refresh and an EventBus event trigger reloads.
 */
package com.lorlenia.hollow.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.adapter.LoadMoreListAdapter;
import com.lorlenia.hollow.adapter.ProfileAdapter;
import com.lorlenia.hollow.event.Event;
import com.lorlenia.hollow.event.EventBus;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.widget.PinnedSectionListView;

import java.util.List;

public class MeFragment extends BaseFragment implements EventBus.EventListener {
    @Bind(R.id.d0)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.hx)
    PinnedSectionListView mListView;
    @Bind(R.id.d5)
    ProgressBar mProgressBar;
    private MeFragPresenter dataManager;

    private ProfileAdapter listAdapter;


    /**
     * Stores the activity in the static field that every BaseFragment shares, before the fragment
     * is created, because the adapter and getResString read it.
     */
    public static MeFragment newInstance(MainActivity activity) {
        setActivity(activity);
        return new MeFragment();
    }

    private void initData() {
        EventBus.getInstance().register(this);

        dataManager = new MeFragPresenter();
        dataManager.setView(new MeFragPresenter.MeView() {
            @Override
            public void showUser(ListItem<User> item) {
                // Only the profile header reveals the content and stops the refresh spinner; the
                // page callbacks just fill the list.
                listAdapter.setUserProfile(item);
                showContent();
            }

            @Override
            public void showGroups(List<ListItem> groups, int total, int offset, boolean append) {
                // When append is true, the page is added after the group items already shown;
                // otherwise it replaces them, and total and offset are passed through.
                if (append) {
                    listAdapter.appendMainItems(groups, offset);
                } else {
                    listAdapter.replaceMainItems(groups, total, offset);
                }
            }

            @Override
            public void showUsers(List<ListItem> users, int total, int offset, boolean append) {
                if (append) {
                    listAdapter.appendDefaultItems(users, offset);
                } else {
                    listAdapter.replaceDefaultItems(users, total, offset);
                }
            }

            @Override
            public void showSongs(List<ListItem> songs, int total, int offset, boolean append) {
                if (append) {
                    listAdapter.appendCollectItems(songs, total, offset);
                } else {
                    listAdapter.replaceCollectItems(songs, total, offset);
                }
            }
        });

        // Loads every part at once, so listAdapter must already exist, which is why initFragment
        // builds the list first.
        dataManager.refreshAll();
    }

    private void initListView() {
        listAdapter = new ProfileAdapter(activity, mListView);
        mListView.setAdapter(listAdapter);
        listAdapter.setLoadMoreListener(new LoadMoreListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int totalItems, int pagingNum) {
                // Only the section currently shown asks for its next page; if the adapter is in
                // none of the three modes, nothing loads.
                if (listAdapter.isMainMode()) {
                    dataManager.loadGroupPage(totalItems, pagingNum, true);
                } else if (listAdapter.isCollectMode()) {
                    dataManager.loadSongPage(totalItems, pagingNum, true);
                } else if (listAdapter.isDefaultMode()) {
                    dataManager.loadUserPage(totalItems, pagingNum, true);
                }
            }
        });

        listAdapter.setSongClickListener(new ProfileAdapter.SongClickListener() {
            @Override
            public void onSongClick(Song song) {
                // A null song is ignored; otherwise the detail screen opens using the song's
                // token.
                if (song != null) {
                    AppUtils.openSongDetail(activity, song.songToken);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads everything, and the spinner stops once showUser runs
                // showContent.
                dataManager.refreshAll();
            }
        });

    }

    private void showContent() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cz;
    }

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        // Order matters: the adapter and its listeners must exist before initData starts loading
        // into them. Both steps run after onCreateView has bound the views.
        initListView();
        initData();
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getType()) {
            // Events of type 2003 reload only the user info, and other types are ignored.
            // dataManager is checked because the fragment registers on the bus before the
            // presenter is created.
            case 2003:
                if (dataManager != null) {
                    dataManager.loadUserInfo();
                }
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "我的";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }
}
