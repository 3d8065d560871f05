/*
 * Binds RestPasswordActivity's old- and new-password widgets to its fields and sends debounced
 * clicks on a third view to onResetPwd. unbind clears only the two fields and leaves the listener
 * on its view.
 */
package com.lorlenia.hollow.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class RestPasswordActivity$$ViewBinder<T extends RestPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mOldPasswordEdit = finder.castView(finder.findRequiredView(source, R.id.ez, "field 'mOldPasswordEdit'"), R.id.ez, "field 'mOldPasswordEdit'");
    target.mNewPasswordEdit = finder.castView(finder.findRequiredView(source, R.id.f0, "field 'mNewPasswordEdit'"), R.id.f0, "field 'mNewPasswordEdit'");
    View view;
    // This view is looked up only to get its listener and is kept in no field.
    view = finder.findRequiredView(source, R.id.f1, "method 'onResetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onResetPwd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mOldPasswordEdit = null;
    target.mNewPasswordEdit = null;
  }
}
