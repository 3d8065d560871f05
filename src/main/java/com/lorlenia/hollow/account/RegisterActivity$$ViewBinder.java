/*
 * Binds RegisterActivity's account and password widgets to its fields and routes clicks on one
 * more view, through a debounced listener, to the activity's onClick. unbind clears the two
 * fields.
 */
package com.lorlenia.hollow.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView fails if the found view does not fit the field's type, AccountEdit or PasswordEdit.
    target.accountEdit = finder.castView(finder.findRequiredView(source, R.id.cy, "field 'accountEdit'"), R.id.cy, "field 'accountEdit'");
    target.passwordEdit = finder.castView(finder.findRequiredView(source, R.id.jc, "field 'passwordEdit'"), R.id.jc, "field 'passwordEdit'");
    View view;
    view = finder.findRequiredView(source, R.id.cv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.accountEdit = null;
    target.passwordEdit = null;
  }
}
