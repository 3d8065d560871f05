/*
 * Displays the hot group and the two user lists from HotGroupOlderPresenter through a
 * HotGroupAdapter, and switches from the loading state to the list state whenever users arrive.
 */
package com.lorlenia.hollow.main.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.HotGroupAdapter;
import com.lorlenia.hollow.base.activity.BaseModel;
import com.lorlenia.hollow.group.GroupManager;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.model.response.Group;

import java.util.List;

public class HotGroupOlderUI extends BaseModel<HotGroupOlderDelegate> {
    private HotGroupAdapter adapter;
    private LinearLayoutManager layoutManager;
    @Bind(R.id.d0)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.c8)
    RecyclerView mRecyclerView;
    @Bind(R.id.d5)
    ProgressBar mProgressBar;
    @Bind(R.id.dh)
    View mFloatRoot;
    @Bind(R.id.d3)
    View mNoData;

    /**
     * Stops the pull-to-refresh spinner, shows the list and hides the progress bar.
     */
    private void hideLoading() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void updateFloatVisibility() {
        if (layoutManager.getChildCount() == 0 || GroupManager.getInstance().getGroup() == null
                || layoutManager.findFirstVisibleItemPosition() != 0) {
        }
    }

    /**
     * The group is handed to the adapter before the float visibility check.
     */
    public void showGroup(Group group) {
        adapter.addHotGroup(group);
        updateFloatVisibility();
    }

    /**
     * Uses the adapter's addRecCitizens, while appendUsers uses addDisCitizens. Both hide the
     * loading state first.
     */
    public void showUsers(List<User> users) {
        hideLoading();
        adapter.addRecCitizens(users);
    }

    public void appendUsers(List<User> users) {
        hideLoading();
        adapter.addDisCitizens(users);
    }

}
