/*
 * Butter Knife binder for FindPasswordActivity. It looks up the account input by id and stores it
 * in the activity's field. It then attaches a debounced click listener to the submit view that
 * calls findBack. unbind clears only the field.
 */
package com.lorlenia.hollow.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class FindPasswordActivity$$ViewBinder<T extends com.lorlenia.hollow.account.FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks the id. The quoted text only labels that failure.
    view = finder.findRequiredView(source, R.id.cy, "field 'mAccountEdit'");
    target.mAccountEdit = finder.castView(view, R.id.cy, "field 'mAccountEdit'");
    // The local view is reused here. The click target needs no field, so it is not stored on the
    // activity.
    view = finder.findRequiredView(source, R.id.cz, "method 'findBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.findBack();
        }
      });
  }

  @Override public void unbind(T target) {
    // The click listener is left in place. Only the field reference is dropped.
    target.mAccountEdit = null;
  }
}
