/*
 * Binds the four views of an AttentionGroupUI by resource id, and unbind clears them again.
 */
package com.lorlenia.hollow.main.page;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class AttentionGroupUI$$ViewBinder<T extends AttentionGroupUI> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the layout, and castView converts the found
   * view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.d0, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.d0, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.d5, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.d5, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.d3, "field 'mStubNoData'");
    target.mStubNoData = finder.castView(view, R.id.d3, "field 'mStubNoData'");
  }

  /**
   * Nulls every bound field so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mStubNoData = null;
  }
}
