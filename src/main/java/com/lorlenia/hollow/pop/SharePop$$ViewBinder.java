/*
 * ButterKnife binder for SharePop: it stores the required root view in mRoot and routes clicks on
 * two further views to onWeiXinClick and onPyqClick.
 */
package com.lorlenia.hollow.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class SharePop$$ViewBinder<T extends com.lorlenia.hollow.pop.SharePop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dy, "field 'mRoot'");
    // No castView call is needed because mRoot is declared as a plain View.
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.d7, "method 'onWeiXinClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onWeiXinClick();
      }
    });
    view = finder.findRequiredView(source, R.id.l6, "method 'onPyqClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPyqClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // The click listeners are not removed; only mRoot is cleared.
    target.mRoot = null;
  }
}
