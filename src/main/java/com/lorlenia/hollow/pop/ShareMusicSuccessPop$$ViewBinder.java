/*
 * ButterKnife binder for ShareMusicSuccessPop: it stores the required list view in mRecyclerView
 * and routes clicks on the confirm view to onConfirm.
 */
package com.lorlenia.hollow.pop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class ShareMusicSuccessPop$$ViewBinder<T extends com.lorlenia.hollow.pop.ShareMusicSuccessPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.c9, "method 'onConfirm'");
    // The debouncing listener drops repeat clicks that arrive before the first one is processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener stays on its view.
    target.mRecyclerView = null;
  }
}
