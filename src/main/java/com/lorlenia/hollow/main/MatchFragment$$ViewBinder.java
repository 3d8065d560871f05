/*
 * Fills MatchFragment's two figure image views and two house views from the fragment's view by id,
 * casting the figures to ImageView. unbind clears all four fields so the fragment stops
 * referencing them.
 */
package com.lorlenia.hollow.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class MatchFragment$$ViewBinder<T extends MatchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind (final ButterKnife.Finder finder, final T fragment, Object source) {
    View view;
    // A missing id makes the lookup fail with the quoted field description instead of leaving the
    // field null.
    view = (View) finder.findRequiredView (source, R.id.jl, "field 'mRedPeople'");
    fragment.mRedPeople = finder.castView (view, R.id.jl, "field 'mRedPeople'");
    view = (View) finder.findRequiredView (source, R.id.jm, "field 'mBluePeople'");
    fragment.mBluePeople = finder.castView (view, R.id.jm, "field 'mBluePeople'");
    view = (View) finder.findRequiredView (source, R.id.ji, "field 'mHouse1'");
    fragment.mHouse1 = view;
    view = (View) finder.findRequiredView (source, R.id.jj, "field 'mHouse2'");
    fragment.mHouse2 = view;
  }

  @Override
  public void unbind (T fragment) {
    fragment.mRedPeople = null;
    fragment.mBluePeople = null;
    fragment.mHouse1 = null;
    fragment.mHouse2 = null;
  }
}
