/*
 * Looks up each view that GroupItemView2 declares in its inflated layout by resource id, casts it
 * to the field's declared type and assigns it, and unbind clears all eleven fields again.
 * ButterKnife runs bind when GroupItemView2.initView calls ButterKnife.bind(this), which happens
 * after the layout is inflated so every id can be found.
 */
package com.lorlenia.hollow.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

public class GroupItemView2$$ViewBinder<T extends GroupItemView2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent, so a layout
    // without one of these ids breaks at bind time.
    view = finder.findRequiredView(source, R.id.g1, "field 'mStyle'");
    target.mStyle = finder.castView(view, R.id.g1, "field 'mStyle'");
    view = finder.findRequiredView(source, R.id.ca, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.ca, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.ij, "field 'mPoster'");
    target.mPoster = finder.castView(view, R.id.ij, "field 'mPoster'");
    view = finder.findRequiredView(source, R.id.ik, "field 'mMusicPoster'");
    target.mMusicPoster = finder.castView(view, R.id.ik, "field 'mMusicPoster'");
    view = finder.findRequiredView(source, R.id.ir, "field 'mWaveView'");
    target.mWaveView = finder.castView(view, R.id.ir, "field 'mWaveView'");
    // The index lines, poster parent and content root are plain View fields, so they are assigned
    // without castView.
    view = finder.findRequiredView(source, R.id.ig, "field 'mTopIndexLine'");
    target.mTopIndexLine = view;
    view = finder.findRequiredView(source, R.id.it, "field 'mBottomIndexLine'");
    target.mBottomIndexLine = view;
    view = finder.findRequiredView(source, R.id.iq, "field 'mWaitUserView'");
    target.mWaitUserView = finder.castView(view, R.id.iq, "field 'mWaitUserView'");
    view = finder.findRequiredView(source, R.id.ip, "field 'mRightContainer'");
    target.mRightContainer = finder.castView(view, R.id.ip, "field 'mRightContainer'");
    view = finder.findRequiredView(source, R.id.is, "field 'mPosterParent'");
    target.mPosterParent = view;
    view = finder.findRequiredView(source, R.id.io, "field 'mContentRoot'");
    target.mContentRoot = view;
  }

  /**
   * Clears the same eleven fields that bind set, dropping the target's references to its child
   * views.
   */
  @Override public void unbind(T target) {
    target.mStyle = null;
    target.mGroupName = null;
    target.mPoster = null;
    target.mMusicPoster = null;
    target.mWaveView = null;
    target.mTopIndexLine = null;
    target.mBottomIndexLine = null;
    target.mWaitUserView = null;
    target.mRightContainer = null;
    target.mPosterParent = null;
    target.mContentRoot = null;
  }
}
