/*
 * Butter Knife binder for LoginActivity. It casts the account and password inputs into their typed
 * fields, then wires the forgot-password view to onForgetPwd and the submit view to onClick
 * through debounced listeners. All four ids must exist in the layout.
 */
package com.lorlenia.hollow.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.lorlenia.hollow.account.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R.id.cy is the same id that FindPasswordActivity's binder uses for its account input.
    view = finder.findRequiredView(source, R.id.cy, "field 'accountEdit'");
    // castView casts to the field's declared type, AccountEdit here, and fails if the view has
    // another type.
    target.accountEdit = finder.castView(view, R.id.cy, "field 'accountEdit'");
    view = finder.findRequiredView(source, R.id.jc, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.jc, "field 'passwordEdit'");
    // The forgot-password view only gets a listener and is not stored in a field.
    view = finder.findRequiredView(source, R.id.je, "method 'onForgetPwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onForgetPwd();
        }
      });
    // Debouncing keeps a quick double tap from running the submit checks twice.
    view = finder.findRequiredView(source, R.id.cv, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  /**
   * Only the two input fields are cleared. Listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.accountEdit = null;
    target.passwordEdit = null;
  }
}
