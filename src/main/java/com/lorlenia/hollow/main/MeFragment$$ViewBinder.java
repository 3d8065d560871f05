/*
 * Connects MeFragment's refresh layout, list and progress bar to views found by id in the inflated
 * layout, and clears those three fields again on unbind.
 */
package com.lorlenia.hollow.main;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class MeFragment$$ViewBinder<T extends com.lorlenia.hollow.main.MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, and castView does
    // the same when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.d0, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.d0, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.hx, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.hx, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.d5, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.d5, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mListView = null;
    target.mProgressBar = null;
  }
}
