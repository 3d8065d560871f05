/*
 * Shows a paged list of users from fetchFollowUsers. The first load and each pull-to-refresh
 * request offset 0 with the default page size and replace the list through setDataWithTotal, while
 * the adapter's load-more callback asks for later pages that go through setData. Tapping a user
 * opens UserCenterActivity for that user, and both network outcomes stop the refresh spinner.
 */
package com.lorlenia.hollow.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.AppEnvironment;
import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.adapter.UserListAdapter;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.callback.OnItemClickListener;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.ResponseLoadMore;
import com.lorlenia.hollow.network.ResultCallback;
import com.lorlenia.hollow.network.RetrofitManager;
import com.lorlenia.hollow.user.UserCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class FollowUsersActivity extends BaseTitleActivity {

    @Bind(R.id.c8)
    RecyclerView mRecyclerView;

    @Bind(R.id.d0)
    SwipeRefreshLayout mRefreshLayout;

    private UserListAdapter adapter;

    @Override
    protected String getPageName() {
        return getString(R.string.dk);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.bi));
        // The layout must be set before ButterKnife.bind, because bind looks the bound views up in
        // it.
        setContentView(R.layout.a6);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new UserListAdapter(FollowUsersActivity.this);
        // The adapter decides the offset and limit for each further page.
        adapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int limit) {
                loadUsers(offset, limit, true);
            }
        });
        adapter.setItemClickListener(new OnItemClickListener<User>() {
            @Override
            public void onItemClick(View v, User user) {
                if (user != null) {
                    // Rows with no user are ignored; otherwise the tapped user's id travels in the
                    // "user_id" extra.
                    Intent intent = new Intent(FollowUsersActivity.this, UserCenterActivity.class);
                    intent.putExtra("user_id", user.userId);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        initViews();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page zero exactly like the first load.
                initViews();
            }
        });
    }

    private void initViews() {
        loadUsers(0, AppEnvironment.defaultPageSize, false);
    }

    private void loadUsers(int offset, int limit, final boolean isLoadMore) {
        RetrofitManager.getInstance().fetchFollowUsers(getTagName(), offset, limit, new ResultCallback<ResponseLoadMore<User>>() {
            @Override
            public void onFailure(int errorCode) {
                // A failed page still reaches the adapter, as an empty page with total 0, through
                // the same call a success would use.
                if (isLoadMore) {
                    adapter.setData(null, 0);
                } else {
                    adapter.setDataWithTotal(null, 0, 0);
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseLoadMore<User> data) {
                mRefreshLayout.setRefreshing(false);
                int total = data.total;
                List<User> dataItems = data.items;
                List<ListItem> items = new ArrayList<>();
                if (dataItems != null) {
                    for (User user : dataItems) {
                        ListItem<User> item = new ListItem<>();
                        // Type 0 is the only row type this screen builds.
                        item.type = 0;
                        item.data = user;
                        items.add(item);
                    }
                }
                // count is the size of this page and total comes from the response; for example,
                // 20 users with total 53 gives setDataWithTotal(items, 20, 53). A null item list
                // gives an empty list and count 0.
                int count = dataItems != null ? dataItems.size() : 0;
                if (isLoadMore) {
                    adapter.setData(items, total);
                } else {
                    adapter.setDataWithTotal(items, count, total);
                }
            }
        });
    }
}
