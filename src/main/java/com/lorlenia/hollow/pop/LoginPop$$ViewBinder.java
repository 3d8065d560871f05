/*
 * Connects a LoginPop to its layout. bind stores the account field, the password field and the
 * forgot-password view in the target, and sets debounced click listeners so three views call
 * onForgetPwd, onLoginClick and onCancelClick. unbind clears those three fields but leaves the
 * listeners on their views.
 */
package com.lorlenia.hollow.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class LoginPop$$ViewBinder<T extends LoginPop> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing, findRequiredView throws at bind time with the quoted field name in its
    // message.
    view = finder.findRequiredView(source, R.id.cy, "field 'mAccountEdit'");
    target.mAccountEdit = finder.castView(view, R.id.cy, "field 'mAccountEdit'");
    view = finder.findRequiredView(source, R.id.jc, "field 'mPasswordEdit'");
    target.mPasswordEdit = finder.castView(view, R.id.jc, "field 'mPasswordEdit'");
    // The forgot-password view is both stored and given a click listener, so it is looked up once
    // and kept as a plain View.
    view = finder.findRequiredView(source, R.id.je, "field 'mForgetView' and method 'onForgetPwd'");
    target.mForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onForgetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.cv, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.jd, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAccountEdit = null;
    target.mPasswordEdit = null;
    target.mForgetView = null;
  }
}
