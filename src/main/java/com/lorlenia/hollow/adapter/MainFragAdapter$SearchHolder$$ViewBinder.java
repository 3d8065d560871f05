/*
 * Connects the search row's views to its holder: the menu view is stored in target.menu, and both
 * it and the search view get a DebouncingOnClickListener that forwards taps to the holder while
 * dropping rapid repeats. The search view is looked up only for its listener and never stored,
 * which is why unbind clears just menu.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class MainFragAdapter$SearchHolder$$ViewBinder<T extends MainFragAdapter.SearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.l4, "field 'menu' and method 'onMenuClick'");
    target.menu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ef, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.menu = null;
  }
}
