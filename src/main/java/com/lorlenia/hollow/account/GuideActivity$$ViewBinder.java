/*
 * Butter Knife binder for GuideActivity. It stores the root view in the activity's field, then
 * wires six views to six handler methods through debounced click listeners. Every lookup is
 * required, so the layout must contain all seven ids.
 */
package com.lorlenia.hollow.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class GuideActivity$$ViewBinder<T extends com.lorlenia.hollow.account.GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root view is kept without a cast because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.cl, "field 'mRootView'");
    target.mRootView = view;
    // Each view below is looked up only to attach its listener. The shared local is overwritten
    // each time.
    view = finder.findRequiredView(source, R.id.db, "method 'onClick'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not, for example,
    // start two activities.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.d9, "method 'onServiceClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onServiceClick();
        }
      });
    view = finder.findRequiredView(source, R.id.d8, "method 'onPhoneClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPhoneClick();
        }
      });
    view = finder.findRequiredView(source, R.id.d7, "method 'onWeChatLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onWeChatLogin();
        }
      });
    // This handler is wired even though its method body is empty.
    view = finder.findRequiredView(source, R.id.d_, "method 'onH5Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onH5Click();
        }
      });
    view = finder.findRequiredView(source, R.id.da, "method 'onShareClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShareClick();
        }
      });
  }

  /**
   * Only the root-view field is nulled. The listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mRootView = null;
  }
}
