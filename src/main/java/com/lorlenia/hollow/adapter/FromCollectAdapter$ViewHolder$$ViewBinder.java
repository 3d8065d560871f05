/*
 * Connects the three views of a FromCollectAdapter row holder. bind finds each required view by id
 * in the source, casts it to the field's type and stores it on the target. unbind clears the same
 * three fields, so the holder drops its view references.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class FromCollectAdapter$ViewHolder$$ViewBinder<T extends FromCollectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ie, "field 'artist'");
    target.artist = finder.castView(view, R.id.ie, "field 'artist'");
    view = finder.findRequiredView(source, R.id.bk, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.bk, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.hk, "field 'index'");
    target.index = finder.castView(view, R.id.hk, "field 'index'");
  }

  @Override public void unbind(T target) {
    target.artist = null;
    target.checkBox = null;
    target.index = null;
  }
}
