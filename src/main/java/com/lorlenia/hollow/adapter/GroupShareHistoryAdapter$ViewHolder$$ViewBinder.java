/*
 * Connects the seven views of a GroupShareHistoryAdapter row holder. bind finds each required view
 * by id in the source and casts it onto the target's field. For the poster it also installs a
 * click listener that calls onPosterClick. unbind clears all seven fields but leaves the poster's
 * click listener on the view.
 */
package com.lorlenia.hollow.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class GroupShareHistoryAdapter$ViewHolder$$ViewBinder<T extends GroupShareHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, because the same view feeds both and
    // the text appears in the error if the view is missing.
    view = finder.findRequiredView(source, R.id.ik, "field 'poster' and method 'onPosterClick'");
    target.poster = finder.castView(view, R.id.ik, "field 'poster'");
    // The debouncing listener ignores a click that arrives right after one was handled, so a quick
    // double tap calls onPosterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onPosterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv, "field 'who'");
    target.who = finder.castView(view, R.id.iv, "field 'who'");
    view = finder.findRequiredView(source, R.id.il, "field 'musicName'");
    target.musicName = finder.castView(view, R.id.il, "field 'musicName'");
    view = finder.findRequiredView(source, R.id.ho, "field 'musicArtist'");
    target.musicArtist = finder.castView(view, R.id.ho, "field 'musicArtist'");
    view = finder.findRequiredView(source, R.id.fh, "field 'mPraiseNum'");
    target.mPraiseNum = finder.castView(view, R.id.fh, "field 'mPraiseNum'");
    view = finder.findRequiredView(source, R.id.fj, "field 'mStepNum'");
    target.mStepNum = finder.castView(view, R.id.fj, "field 'mStepNum'");
    view = finder.findRequiredView(source, R.id.hw, "field 'shareTime'");
    target.shareTime = finder.castView(view, R.id.hw, "field 'shareTime'");
  }

  @Override public void unbind(T target) {
    target.poster = null;
    target.who = null;
    target.musicName = null;
    target.musicArtist = null;
    target.mPraiseNum = null;
    target.mStepNum = null;
    target.shareTime = null;
  }
}
