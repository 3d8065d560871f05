/*
 * Lists the songs the signed-in user has shared, page by page, with no group or id passed in.
 * initViews sets up the adapter and recycler, registers the click and load-more listeners and then
 * loads the first page. The first page replaces the list and later pages are appended. A failed
 * request still reports an empty page to the adapter. Tapping a song plays it in the group
 * GroupManager currently holds.
 */
package com.lorlenia.hollow.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.adapter.UserShareHistoryAdapter;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.callback.OnItemClickListener;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.model.socket.Song;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

public class MyShareHistoryActivity extends BaseTitleActivity {
    @Bind(R.id.dx) RecyclerView mRecyclerView;
    private UserShareHistoryAdapter adapter;

    private void loadHistory(int offset, int pageSize, final boolean append) {
        RetrofitManager.getInstance().fetchUserShareHistory(getTagName(),
                offset,
                pageSize,
                new ResultCallback<ResponseLoadMore<Song>>() {
                    @Override
                    public void onFailure(int errCode) {
                        // A failure is passed on as an empty page with total 0, so the adapter
                        // still gets a result for the load it started.
                        if (append) {
                            adapter.setData(null, 0);
                        } else {
                            adapter.setDataWithTotal(null, 0, 0);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseLoadMore<Song> result) {
                        int total = result.total;
                        // len stays 0 when items is null, so the first page is then set to an
                        // empty list with the server's total.
                        int len = 0;
                        List<Song> songList = result.items;
                        List<ListItem> list = new ArrayList<>();
                        if (songList != null) {
                            len = songList.size();
                            for(Song song : songList) {
                                ListItem item = new ListItem();
                                // Each song becomes an item of type 0; 5 songs with total 12 give
                                // a list of 5 and a total of 12.
                                item.type = 0;
                                item.data = song;
                                list.add(item);
                            }
                        }
                        if (append) {
                            adapter.setData(list, total);
                        } else {
                            adapter.setDataWithTotal(list, len, total);
                        }
                    }
                });
    }

    private void initViews() {
        adapter = new UserShareHistoryAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object tag) {
                if (tag != null && tag instanceof Song) {
                    Song song = (Song) tag;
                    // Plays in whatever group GroupManager currently holds, not a group chosen on
                    // this screen.
                    GroupManager.getInstance().playSongInGroup(MyShareHistoryActivity.this, GroupManager.getInstance().getGroup(), song);
                }
            }
        });

        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int limit) {
                loadHistory(offset, limit, true);
            }
        });
        // Called last so the load-more and click listeners are in place before any data arrives.
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Offset 0 with the default page size starts the list afresh.
        loadHistory(0, AppEnvironment.defaultPageSize, false);
    }

    @Override
    protected String getPageName() {
        return "MyShareHistoryActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);
        ButterKnife.bind(this);
        setTitle(R.string.ey);
        initViews();
    }


}
