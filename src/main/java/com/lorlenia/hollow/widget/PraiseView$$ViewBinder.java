/*
 * Binds PraiseView's views for ButterKnife. Each required view is looked up by id in source and
 * stored in the target's package-visible fields, with the two text views cast to TextView. The
 * views with ids ka and k7 also get a DebouncingOnClickListener that calls onPraise or onStep.
 * bind must run before PraiseView reads any of these fields, and unbind sets them back to null.
 */
package com.lorlenia.hollow.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class PraiseView$$ViewBinder<T extends PraiseView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error findRequiredView raises when the view is
    // missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.k8, "field 'mStepBg'");
    target.mStepBg = view;
    view = finder.findRequiredView(source, R.id.kb, "field 'mPraiseBg'");
    target.mPraiseBg = view;
    view = finder.findRequiredView(source, R.id.k9, "field 'mStepIcon'");
    target.mStepIcon = view;
    view = finder.findRequiredView(source, R.id.kc, "field 'mPraiseIcon'");
    target.mPraiseIcon = view;
    // mPraisePart is both stored and given the click listener, so a real tap and triggerPraise's
    // performClick both end in onPraise.
    view = finder.findRequiredView(source, R.id.ka, "field 'mPraisePart' and method 'onPraise'");
    target.mPraisePart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onPraise();
      }
    });
    view = finder.findRequiredView(source, R.id.fh, "field 'mPraiseTxt'");
    // castView gives the result the TextView type of the field; every other field keeps the plain
    // View it was found as.
    target.mPraiseTxt = finder.castView(view, R.id.fh, "field 'mPraiseTxt'");
    view = finder.findRequiredView(source, R.id.fj, "field 'mStepTxt'");
    target.mStepTxt = finder.castView(view, R.id.fj, "field 'mStepTxt'");
    view = finder.findRequiredView(source, R.id.k7, "field 'mStepPart' and method 'onStep'");
    target.mStepPart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onStep();
      }
    });
    view = finder.findRequiredView(source, R.id.k_, "field 'mStepNope'");
    target.mStepNope = view;
    view = finder.findRequiredView(source, R.id.kd, "field 'mPraiseHollow'");
    target.mPraiseHollow = view;
  }

  /**
   * Nulls all ten fields but leaves the click listeners attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mStepBg = null;
    target.mPraiseBg = null;
    target.mStepIcon = null;
    target.mPraiseIcon = null;
    target.mPraisePart = null;
    target.mPraiseTxt = null;
    target.mStepTxt = null;
    target.mStepPart = null;
    target.mStepNope = null;
    target.mPraiseHollow = null;
  }
}
