/*
 * Binds SettingActivity's three view fields and attaches debounced click listeners that call
 * onCheckUpdate, feedBack and onLoginOut; unbind clears only the three fields.
 */
package com.lorlenia.hollow.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails if its id is missing from the layout; castView casts the version and mobile
   * views to TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.f_, "field 'mVersionName'");
    target.mVersionName = finder.castView(view, R.id.f_, "field 'mVersionName'");
    view = finder.findRequiredView(source, R.id.f8, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.f8, "field 'mMobile'");
    // mPhoneLayout is kept as a plain View because the activity only toggles its visibility.
    view = finder.findRequiredView(source, R.id.f7, "field 'mPhoneLayout'");
    target.mPhoneLayout = view;
    // R.id.f9, R.id.fa and R.id.fc get listeners but no field.
    view = finder.findRequiredView(source, R.id.f9, "method 'onCheckUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCheckUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.fa, "method 'feedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.fc, "method 'onLoginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginOut();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mVersionName = null;
    target.mMobile = null;
    target.mPhoneLayout = null;
  }
}
