/*
 * Looks up the RecyclerView with ID c8 inside the given source view and stores it in the target's
 * mRecyclerView field, and unbind clears that field again.
 */
package com.lorlenia.hollow.pop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorlenia.hollow.R;

public class MemberPop$$ViewBinder<T extends MemberPop> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // If c8 is absent, the lookup fails with an error that names the field.
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.c8, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
