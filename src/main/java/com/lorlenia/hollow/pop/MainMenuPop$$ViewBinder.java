/*
 * Attaches debounced click listeners to two views of a MainMenuPop layout, one calling onSearch
 * and one calling onCreateGroup. The target has no bound fields, so unbind has nothing to clear.
 */
package com.lorlenia.hollow.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class MainMenuPop$$ViewBinder<T extends MainMenuPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If either view is missing from the layout, findRequiredView throws at bind time.
    view = finder.findRequiredView(source, R.id.m1, "method 'onSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.hr, "method 'onCreateGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onCreateGroup();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
