/*
 * Builds a single-list feed: MainFragPresenter loads tips, activities, songs and two rankings, and
 * each result is appended to MainFragAdapter as a section of one RecyclerView. initFragment
 * creates the presenter and starts its first refresh, then builds the adapter around that
 * presenter and hooks pull-to-refresh to forceRefresh. Every section callback hides the spinners
 * through showContent, and the presenter's retry limit ends in showEmpty.
 */
package com.lorlenia.hollow.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.adapter.MainFragAdapter;
import com.lorlenia.hollow.model.ActivityInfo;
import com.lorlenia.hollow.model.response.SongBang;
import com.lorlenia.hollow.model.response.Tip;
import com.lorlenia.hollow.model.response.UserBang;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.util.AppUtils;

import java.util.List;

public class MainFragment extends BaseFragment {

    @Bind(R.id.d0)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.c8)
    RecyclerView mRecyclerView;

    @Bind(R.id.d5)
    ProgressBar mProgressBar;

    @Bind(R.id.d3)
    View mNoData;


    private LinearLayoutManager layoutManager;

    private MainFragAdapter adapter;
    private MainFragPresenter presenter;

    @Override
    protected String getPageName() {
        return "大厅";
    }

    /**
     * The activity is handed over through a static setter before the fragment is constructed.
     */
    public static MainFragment newInstance(MainActivity activity) {
        setActivity(activity);
        return new MainFragment();
    }

    private void initPresenter() {
        presenter = new MainFragPresenter();
        // Every callback first calls showContent, so the first section to arrive stops the refresh
        // indicator and hides the progress bar.
        presenter.setView(new MainFragPresenter.MainView() {
            @Override
            public void showTip(Tip tip) {
                showContent();
                adapter.addTip(tip);
            }

            @Override
            public void showActivities(List<ActivityInfo> activities) {
                showContent();
                adapter.addActivities(activities);
            }

            @Override
            public void showSongs(List<Song> songs) {
                showContent();
                adapter.addSongs(songs);
            }

            @Override
            public void showSongBangs(List<SongBang> rankings) {
                showContent();
                adapter.addHollowBangs(rankings);
            }

            @Override
            public void showUserBangs(List<UserBang> rankings) {
                showContent();
                adapter.addCitizenBangs(rankings);
            }

            // When the presenter gives up retrying, the content area stays visible and a toast
            // reports the empty state.
            @Override
            public void onLoadRetryExceeded() {
                showEmpty();
            }
        });
        presenter.refresh();
    }

    private void setupRecyclerView() {
        // The adapter takes the presenter, so initPresenter must run first, as it does in
        // initFragment.
        adapter = new MainFragAdapter(activity, presenter);
        // Load-more requests are ignored, because this feed is not paged.
        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int limit, int offset) {
                //尚无加载更多项目
            }
        });
        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh uses forceRefresh, while the first load in initPresenter uses
                // refresh.
                presenter.forceRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Stops the pull-to-refresh indicator, reveals the list and hides the initial progress bar;
     * calling it again changes nothing further.
     */
    private void showContent() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.co;
    }

    @Override
    protected void initFragment(Bundle savedInstanceState) {
        initPresenter();
        setupRecyclerView();
    }

    public void showEmpty() {
        showContent();
        AppUtils.showShortToast(getResString(R.string.as));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is still null if the fragment is destroyed before initFragment ran.
        if (adapter != null) {
            adapter.release();
        }
    }
}
