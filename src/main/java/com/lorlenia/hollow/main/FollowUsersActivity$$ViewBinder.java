/*
 * Binds the refresh layout and recycler view of a FollowUsersActivity by id, failing if either
 * view is missing or of the wrong type, and unbind clears both fields again so the activity stops
 * referencing them.
 */
package com.lorlenia.hollow.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class FollowUsersActivity$$ViewBinder<T extends FollowUsersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.d0, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.d0, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
