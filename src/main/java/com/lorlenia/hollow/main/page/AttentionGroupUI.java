/*
 * Declares the refresh layout, recycler view, progress bar and empty-data stub that the generated
 * binder fills by id. The fields are package-private so that binder can assign them directly.
 */
package com.lorlenia.hollow.main.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.base.activity.BaseModel;

public class AttentionGroupUI extends BaseModel {
    @Bind(R.id.d0)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.c8)
    RecyclerView mRecyclerView;
    @Bind(R.id.d5)
    ProgressBar mProgressBar;
    @Bind(R.id.d3)
    ViewStub mStubNoData;
}
