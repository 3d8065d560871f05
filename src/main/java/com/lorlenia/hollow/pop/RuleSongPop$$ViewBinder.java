/*
 * ButterKnife binder for RuleSongPop: bind looks up the required view and stores it in mContent,
 * and unbind clears that field again.
 */
package com.lorlenia.hollow.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class RuleSongPop$$ViewBinder<T extends com.lorlenia.hollow.pop.RuleSongPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the inflated layout lacks this id.
    view = finder.findRequiredView(source, R.id.dj, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.dj, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mContent = null;
  }
}
