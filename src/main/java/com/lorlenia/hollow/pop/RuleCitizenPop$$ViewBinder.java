/*
 * Finds the required view dj in the source, casts it to TextView into the target's mContent field,
 * and clears that field again on unbind.
 */
package com.lorlenia.hollow.pop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorlenia.hollow.R;

public class RuleCitizenPop$$ViewBinder<T extends RuleCitizenPop> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // If dj is missing, the lookup fails with an error that names mContent.
    view = finder.findRequiredView(source, R.id.dj, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.dj, "field 'mContent'");
  }

  @Override
  public void unbind(T target) {
    target.mContent = null;
  }
}
