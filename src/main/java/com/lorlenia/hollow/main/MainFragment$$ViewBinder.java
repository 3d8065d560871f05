/*
 * Binds the refresh layout, recycler view, progress bar and no-data view of a MainFragment by id
 * from source, and nulls all four fields in unbind. Each lookup fails with its description if the
 * view is missing.
 */
package com.lorlenia.hollow.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.d0, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.d0, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.d5, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.d5, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.d3, "field 'mNoData'");
    // mNoData is declared as a plain View, so no cast is needed.
    target.mNoData = view;
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mNoData = null;
  }
}
