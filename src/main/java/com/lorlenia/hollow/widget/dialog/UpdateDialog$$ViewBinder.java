/*
 * Binds UpdateDialog's four view fields by id and sends the button's clicks to onButtonClick;
 * unbind nulls the same four fields so the dialog no longer holds the views.
 */
package com.lorlenia.hollow.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class UpdateDialog$$ViewBinder<T extends com.lorlenia.hollow.widget.dialog.UpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is absent, so the layout must contain all four views.
    view = finder.findRequiredView(source, R.id.mb, "field 'mInfoText'");
    target.mInfoText = finder.castView(view, R.id.mb, "field 'mInfoText'");
    view = finder.findRequiredView(source, R.id.mc, "field 'mUpdateTip'");
    target.mUpdateTip = finder.castView(view, R.id.mc, "field 'mUpdateTip'");
    view = finder.findRequiredView(source, R.id.md, "field 'mButton' and method 'onButtonClick'");
    target.mButton = finder.castView(view, R.id.md, "field 'mButton'");
    // Only the button gets a click handler; the other three views are only filled with text.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ma, "field 'mUpdateVersion'");
    target.mUpdateVersion = finder.castView(view, R.id.ma, "field 'mUpdateVersion'");
  }

  @Override public void unbind(T target) {
    target.mInfoText = null;
    target.mUpdateTip = null;
    target.mButton = null;
    target.mUpdateVersion = null;
  }
}
