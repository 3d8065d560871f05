/*
 * Connects the RegisteSuccess screen to its layout. bind looks up each required view under source,
 * stores it in the matching target field, and attaches debounced click listeners that call the
 * target's handlers for the avatar, the male and female buttons, save and enter. unbind sets the
 * thirteen view fields back to null but leaves the listeners on the views. bind must run before
 * any of the target's handlers run, since they dereference these fields.
 */
package com.lorlenia.hollow.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class RegisteSuccess$$ViewBinder<T extends RegisteSuccess> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, quoting the given description, if the id is absent under source.
   * castView converts the view to the field's declared type. The one local view is reused for each
   * view that both fills a field and gets a listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eo, "field 'mAvatar' and method 'choseAvatar'");
    target.mAvatar = finder.castView(view, R.id.eo, "field 'mAvatar'");
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap calls
    // choseAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.choseAvatar();
      }
    });
    target.mAddHeadTip = finder.findRequiredView(source, R.id.eq, "field 'mAddHeadTip'");
    target.mCameraIcon = finder.findRequiredView(source, R.id.ep, "field 'mCameraIcon'");
    target.mEdit = finder.castView(finder.findRequiredView(source, R.id.ev, "field 'mEdit'"), R.id.ev, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.er, "field 'mMaleBtn' and method 'setMale'");
    target.mMaleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.setMale();
      }
    });
    target.mMaleIcon = finder.findRequiredView(source, R.id.es, "field 'mMaleIcon'");
    view = finder.findRequiredView(source, R.id.et, "field 'mFemaleBtn' and method 'setFemale'");
    target.mFemaleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.setFemale();
      }
    });
    target.mFemaleIcon = finder.findRequiredView(source, R.id.eu, "field 'mFemaleIcon'");
    target.mCardUserName = finder.castView(finder.findRequiredView(source, R.id.fw, "field 'mCardUserName'"), R.id.fw, "field 'mCardUserName'");
    target.mCardLocation = finder.castView(finder.findRequiredView(source, R.id.h6, "field 'mCardLocation'"), R.id.h6, "field 'mCardLocation'");
    target.mCongratulationLayout = finder.findRequiredView(source, R.id.ex, "field 'mCongratulationLayout'");
    target.mSetInfoLayout = finder.findRequiredView(source, R.id.en, "field 'mSetInfoLayout'");
    target.mCardAvatar = finder.castView(finder.findRequiredView(source, R.id.dq, "field 'mCardAvatar'"), R.id.dq, "field 'mCardAvatar'");
    // The save and enter views only get listeners and are kept in no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.ew, "method 'onSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ey, "method 'onEnterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onEnterClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mAddHeadTip = null;
    target.mCameraIcon = null;
    target.mEdit = null;
    target.mMaleBtn = null;
    target.mMaleIcon = null;
    target.mFemaleBtn = null;
    target.mFemaleIcon = null;
    target.mCardUserName = null;
    target.mCardLocation = null;
    target.mCongratulationLayout = null;
    target.mSetInfoLayout = null;
    target.mCardAvatar = null;
  }
}
