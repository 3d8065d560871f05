/*
 * Wires up the login popup. The account and password widgets are found by ID and cast into the
 * target's fields, and three more views get click listeners that call onForgetPwd, onLoginClick
 * and onCancelClick. Every lookup is required, so the inflated layout must contain all five IDs.
 * unbind nulls the two fields but leaves the click listeners attached to their views, and those
 * listeners still hold the target.
 */
package com.lorlenia.hollow.pop;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.widget.AccountEdit;
import com.lorlenia.hollow.widget.PasswordEdit;

public class RegistPop$$ViewBinder<T extends RegistPop> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cy, "field 'accountEdit'");
    target.accountEdit = (AccountEdit) finder.castView(view, R.id.cy, "field 'accountEdit'");
    view = finder.findRequiredView(source, R.id.jc, "field 'passwordEdit'");
    target.passwordEdit = (PasswordEdit) finder.castView(view, R.id.jc, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.je, "method 'onForgetPwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onForgetPwd();
        }
      });
    // Debouncing keeps a fast double tap from starting two login attempts.
    view = finder.findRequiredView(source, R.id.cv, "method 'onLoginClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.jd, "method 'onCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onCancelClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.accountEdit = null;
    target.passwordEdit = null;
  }
}
