/*
 * Looks up each of MeActivity's views in source by id, stores seven of them in the activity's
 * fields, and attaches click listeners that call four of its handler methods. The activity must
 * call ButterKnife.bind after setContentView, because the lookups search the layout that is set at
 * that point. unbind sets the seven stored references back to null.
 */
package com.lorlenia.hollow.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.widget.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class MeActivity$$ViewBinder<T extends MeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails rather than returning null when an id is missing from the layout, so
   * every field is non-null once bind returns. castView casts the view to the field's declared
   * type, for example CircleImageView for mAvatar.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cl, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.dq, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.dq, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.ds, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.ds, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.du, "field 'mGender'");
    target.mGender = finder.castView(view, R.id.du, "field 'mGender'");
    view = finder.findRequiredView(source, R.id.dw, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.dw, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.dv, "field 'mSignLayout' and method 'onSignClick'");
    target.mSignLayout = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a fast
    // double tap calls onSignClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dr, "field 'mNickLayout' and method 'onNickClick'");
    target.mNickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNickClick();
      }
    });
    // R.id.dp and R.id.dt serve only as click targets: they get a listener but no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.dp, "method 'choseAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choseAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.dt, "method 'onGenderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGenderClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mAvatar = null;
    target.mNickName = null;
    target.mGender = null;
    target.mSign = null;
    target.mSignLayout = null;
    target.mNickLayout = null;
  }
}
