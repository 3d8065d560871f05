/*
 * Lists the songs shared in one group, page by page. onCreate takes the group from the "key_group"
 * extra. Only when it is present does it set the titles and run initViews, which wires the swipe
 * refresh, the adapter and the recycler and loads the first page. A first-page load replaces the
 * adapter data and hides the loading indicators. The adapter's load-more callback asks for later
 * pages, which are appended.
 */
package com.lorlenia.hollow.group;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.GroupShareHistoryAdapter;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.callback.OnItemClickListener;
import com.lorlenia.hollow.model.response.Group;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.util.AppUtils;
import com.lorlenia.hollow.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GroupShareHistory extends BaseTitleActivity {
    @Bind(R.id.d4) RecyclerView mRecyclerView;
    @Bind(R.id.d0) SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.d5) ProgressBar mProgressBar;
    /**
     * Created in initViews; through its load-more listener it decides the offset and limit of each
     * further page.
     */
    private GroupShareHistoryAdapter adapter;
    private Group group;

    /**
     * append false means a fresh first page that replaces the list; true means a later page added
     * after the current items.
     */
    private void loadHistory(int offset, int limit, final boolean append) {
        RetrofitManager.getInstance().fetchGroupShareHistory(getTagName(),
                group.groupId,
                offset,
                limit,
                new ResultCallback<ResponseLoadMore<Song>>() {
                    @Override
                    public void onFailure(int errCode) {
                        Logger.writeSocketError(getTagName(), "获取历史失败 code =>" + errCode);
                        // A failure hides the progress bar and the refresh spinner even for an
                        // appended page.
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(ResponseLoadMore<Song> result) {
                        List<Song> list = result.items;
                        int total = result.total;
                        if (list != null) {
                            //获取了列表
                            List<ListItem<Song>> items = new ArrayList<>();
                            for(Song item : list) {
                                ListItem<Song> listItem = new ListItem<Song>();
                                listItem.data = item;
                                // Every song is wrapped as item type 0; for a page of 3 songs with
                                // total 40, the adapter receives 3 items and is told 40 exist.
                                listItem.type = 0;
                                items.add(listItem);
                            }
                            if (append) {
                                // For appended pages only the items and total are passed, and the
                                // loading indicators are left as they are.
                                adapter.setData(items, total);
                            } else {
                                adapter.setDataWithTotal(items, list.size(), total);
                                hideLoading();
                            }
                        } else {
                            Logger.writeHttpError(getTagName(), "music list null ");
                            // A null list on an appended page leaves the adapter unchanged.
                            if (!append) {
                                hideLoading();
                            }
                        }
                    }
                });
    }

    private void initViews() {
        mRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_red_light),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_orange_light));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh restarts from offset 0 and replaces the list.
                reloadHistory();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new GroupShareHistoryAdapter(this);
        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int limit) {
                loadHistory(offset, limit, true);
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object tag) {
                if (tag != null && tag instanceof Song) {
                    Song song = (Song) tag;
                    // Tapping a song opens its detail.
                    AppUtils.openSongDetail(GroupShareHistory.this, song.songToken);
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The first load runs only after the adapter is set on the recycler, so its result has
        // somewhere to go.
        reloadHistory();
    }

    private void hideLoading() {
        // Clears both the first-load progress bar and the pull-to-refresh spinner, whichever of
        // them started the load.
        mProgressBar.setVisibility(View.GONE);
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.dp);
    }

    public void reloadHistory() {
        // Loads the first page with the app's default page size, replacing whatever the adapter
        // holds.
        loadHistory(0, AppEnvironment.defaultPageSize, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        ButterKnife.bind(this);
        group = (Group) getIntent().getSerializableExtra("key_group");
        // Without a group the views are never set up and no request is sent, so the screen stays
        // empty.
        if (group != null) {
            setTitle(R.string.ey);
            setSubtitle(group.groupName);
            initViews();
        }
    }
}
