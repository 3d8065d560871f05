/*
 * Fills SearchEditInputLayout's three view fields from source, casting each to its declared type,
 * and routes clicks on the delete view to onDelete through a DebouncingOnClickListener; unbind
 * clears the fields.
 */
package com.lorlenia.hollow.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class SearchEditInputLayout$$ViewBinder<T extends SearchEditInputLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hz, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.hz, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.cu, "field 'mDelete' and method 'onDelete'");
    target.mDelete = finder.castView(view, R.id.cu, "field 'mDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.eg, "field 'mSearchIcon'");
    target.mSearchIcon = finder.castView(view, R.id.eg, "field 'mSearchIcon'");
  }

  /**
   * Only the field references are dropped; the delete view keeps its click listener.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mDelete = null;
    target.mSearchIcon = null;
  }
}
