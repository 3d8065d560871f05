/*
 * Connects a member row holder's avatar, gender icon and name fields to views in the row layout,
 * failing with the quoted field name if an id is missing, and clears the three fields on unbind.
 */
package com.lorlenia.hollow.main;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class SongDetailActivity$MemberAdapter$MemHolder$$ViewBinder<T extends SongDetailActivity.MemberAdapter.MemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dq, "field 'circleImageView'");
    target.circleImageView = finder.castView(view, R.id.dq, "field 'circleImageView'");
    view = finder.findRequiredView(source, R.id.es, "field 'gender'");
    target.gender = finder.castView(view, R.id.es, "field 'gender'");
    view = finder.findRequiredView(source, R.id.fw, "field 'name'");
    target.name = finder.castView(view, R.id.fw, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.circleImageView = null;
    target.gender = null;
    target.name = null;
  }
}
