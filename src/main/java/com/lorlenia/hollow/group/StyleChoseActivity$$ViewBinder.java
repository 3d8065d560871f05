/*
 * ButterKnife binder for StyleChoseActivity: it fills mEditText (c7) and mRecyclerView (c8), and
 * wires the c9 view's clicks to onConfirm.
 */
package com.lorlenia.hollow.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class StyleChoseActivity$$ViewBinder<T extends com.lorlenia.hollow.group.StyleChoseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.c7, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.c7, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.c9, "method 'onConfirm'");
    // The debouncing listener drops clicks that come too close together, so a double tap does not
    // call onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onConfirm();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mRecyclerView = null;
  }
}
