/*
 * Looks up four views by id in the given source and assigns them to a FromCollectActivity's
 * fields, and wires the share button's clicks to onShare; unbind clears the same four fields. Each
 * view goes through findRequiredView, so a layout missing any of these ids fails during bind
 * instead of leaving a null field.
 */
package com.lorlenia.hollow.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class FromCollectActivity$$ViewBinder<T extends com.lorlenia.hollow.group.FromCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.d1, "field 'mSelectTip'");
    target.mSelectTip = finder.castView(view, R.id.d1, "field 'mSelectTip'");
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.d2, "field 'mShareBtn' and method 'onShare'");
    target.mShareBtn = finder.castView(view, R.id.d2, "field 'mShareBtn'");
    // The debouncing listener forwards a click to target.onShare, so that handler must stay
    // reachable from this package and take no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShare();
      }
    });
    view = finder.findRequiredView(source, R.id.d3, "field 'mNoData'");
    target.mNoData = finder.castView(view, R.id.d3, "field 'mNoData'");
  }

  @Override public void unbind(T target) {
    target.mSelectTip = null;
    target.mRecyclerView = null;
    target.mShareBtn = null;
    target.mNoData = null;
  }
}
