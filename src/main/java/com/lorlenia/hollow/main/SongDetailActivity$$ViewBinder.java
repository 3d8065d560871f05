/*
 * Connects SongDetailActivity's views to ids in its layout. Thirteen fields are looked up and,
 * where needed, cast to their declared types, and three views get click handlers that call back
 * into the activity. unbind clears the same thirteen fields but leaves the click listeners on
 * their views.
 */
package com.lorlenia.hollow.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class SongDetailActivity$$ViewBinder<T extends com.lorlenia.hollow.main.SongDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is missing, so the layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.ff, "field 'mSongPoster'");
    target.mSongPoster = finder.castView(view, R.id.ff, "field 'mSongPoster'");
    view = finder.findRequiredView(source, R.id.ek, "field 'mSongName'");
    target.mSongName = finder.castView(view, R.id.ek, "field 'mSongName'");
    view = finder.findRequiredView(source, R.id.fg, "field 'mSongArtist'");
    target.mSongArtist = finder.castView(view, R.id.fg, "field 'mSongArtist'");
    // Layout containers are stored as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.e_, "field 'mPraiseLayout'");
    target.mPraiseLayout = view;
    view = finder.findRequiredView(source, R.id.fh, "field 'mPraiseNum'");
    target.mPraiseNum = finder.castView(view, R.id.fh, "field 'mPraiseNum'");
    view = finder.findRequiredView(source, R.id.fi, "field 'mStepLayout'");
    target.mStepLayout = view;
    view = finder.findRequiredView(source, R.id.fj, "field 'mStepNum'");
    target.mStepNum = finder.castView(view, R.id.fj, "field 'mStepNum'");
    view = finder.findRequiredView(source, R.id.fo, "field 'mFromTitle'");
    target.mFromTitle = finder.castView(view, R.id.fo, "field 'mFromTitle'");
    view = finder.findRequiredView(source, R.id.fn, "field 'mFromIcon'");
    target.mFromIcon = finder.castView(view, R.id.fn, "field 'mFromIcon'");
    view = finder.findRequiredView(source, R.id.c8, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.c8, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.d5, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.d5, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.fp, "field 'mFollowMemLayout'");
    target.mFollowMemLayout = view;
    // The collect count is both a bound field and a clickable view, and this same view receives
    // the onCollectClick handler below.
    view = finder.findRequiredView(source, R.id.fk, "field 'mCollectNum' and method 'onCollectClick'");
    target.mCollectNum = finder.castView(view, R.id.fk, "field 'mCollectNum'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another, so a
    // quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCollectClick();
      }
    });
    // The share and source views are only clicked and never stored, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.fl, "method 'onShareToGroupClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareToGroupClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fm, "method 'onFromWhereClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFromWhereClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSongPoster = null;
    target.mSongName = null;
    target.mSongArtist = null;
    target.mPraiseLayout = null;
    target.mPraiseNum = null;
    target.mStepLayout = null;
    target.mStepNum = null;
    target.mFromTitle = null;
    target.mFromIcon = null;
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mFollowMemLayout = null;
    target.mCollectNum = null;
  }
}
