/*
 * Butter Knife binder for FromAppActivity that finds four required views and gives each one a
 * debouncing click listener that calls its own handler method on the target.
 */
package com.lorlenia.hollow.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class FromAppActivity$$ViewBinder<T extends FromAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes bind fail at once, and the quoted method name appears in the error.
    view = finder.findRequiredView(source, R.id.ch, "method 'onNetNease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onNetNease();
      }
    });
    view = finder.findRequiredView(source, R.id.ci, "method 'onXiaMi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onXiaMi();
      }
    });
    view = finder.findRequiredView(source, R.id.cj, "method 'onKuWo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onKuWo();
      }
    });
    view = finder.findRequiredView(source, R.id.ck, "method 'onBaiDu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBaiDu();
      }
    });
  }

  /**
   * Nothing to clear, because bind stores no views in the target; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
  }
}
