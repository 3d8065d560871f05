/*
 * Binds the shared-songs header: the refresh icon is found by id, kept in mRefreshIcon and given a
 * DebouncingOnClickListener that calls onRefreshClick, so a quick double tap triggers only one
 * reload request. unbind clears the field.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class MainFragAdapter$TheyShareHeadHolder$$ViewBinder<T extends MainFragAdapter.TheyShareHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hy, "field 'mRefreshIcon' and method 'onRefreshClick'");
    target.mRefreshIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onRefreshClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshIcon = null;
  }
}
