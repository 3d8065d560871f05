/*
 * Looks up each view that GroupItemView declares in its inflated layout by resource id, casts it
 * to the field's declared type and assigns it, and unbind clears the same ten fields. ButterKnife
 * runs bind when GroupItemView.initView calls ButterKnife.bind(this) after inflating, so every id
 * must already exist among the view's children.
 */
package com.lorlenia.hollow.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class GroupItemView$$ViewBinder<T extends GroupItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the given field description when the id
    // is absent, so a missing view shows up at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.g1, "field 'mStyle'");
    target.mStyle = finder.castView(view, R.id.g1, "field 'mStyle'");
    view = finder.findRequiredView(source, R.id.ca, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.ca, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.im, "field 'mHorizontalListView'");
    target.mHorizontalListView = finder.castView(view, R.id.im, "field 'mHorizontalListView'");
    view = finder.findRequiredView(source, R.id.in, "field 'mEllipsis'");
    target.mEllipsis = finder.castView(view, R.id.in, "field 'mEllipsis'");
    view = finder.findRequiredView(source, R.id.ij, "field 'mPoster'");
    target.mPoster = finder.castView(view, R.id.ij, "field 'mPoster'");
    view = finder.findRequiredView(source, R.id.il, "field 'mMusicName'");
    target.mMusicName = finder.castView(view, R.id.il, "field 'mMusicName'");
    view = finder.findRequiredView(source, R.id.ho, "field 'mMusicArtist'");
    target.mMusicArtist = finder.castView(view, R.id.ho, "field 'mMusicArtist'");
    view = finder.findRequiredView(source, R.id.ik, "field 'mMusicPoster'");
    target.mMusicPoster = finder.castView(view, R.id.ik, "field 'mMusicPoster'");
    // mTopIndexLine is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.ig, "field 'mTopIndexLine'");
    target.mTopIndexLine = view;
    view = finder.findRequiredView(source, R.id.ih, "field 'mGroupTitleBar'");
    target.mGroupTitleBar = finder.castView(view, R.id.ih, "field 'mGroupTitleBar'");
  }

  /**
   * Nulls every field set in bind so the target no longer holds references to its child views.
   */
  @Override public void unbind(T target) {
    target.mStyle = null;
    target.mGroupName = null;
    target.mHorizontalListView = null;
    target.mEllipsis = null;
    target.mPoster = null;
    target.mMusicName = null;
    target.mMusicArtist = null;
    target.mMusicPoster = null;
    target.mTopIndexLine = null;
    target.mGroupTitleBar = null;
  }
}
