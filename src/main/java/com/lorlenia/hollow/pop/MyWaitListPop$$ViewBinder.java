/*
 * Binds the wait-list panel's RecyclerView and empty-state label by ID into the target, and routes
 * clicks on view hq to its closePop method; unbind clears only the two fields.
 */
package com.lorlenia.hollow.pop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class MyWaitListPop$$ViewBinder<T extends MyWaitListPop> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.k4, "field 'mEmpty'");
    target.mEmpty = (TextView) finder.castView(view, R.id.k4, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.hq, "method 'closePop'");
    // The debouncing listener ignores further clicks until the main thread's queue runs again, so
    // one quick double tap cannot call closePop twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.closePop();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmpty = null;
  }
}
