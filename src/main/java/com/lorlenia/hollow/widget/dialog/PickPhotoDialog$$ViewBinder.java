/*
 * Routes clicks on the two option views to PickPhotoDialog's takePhoto and fromAlbum, each through
 * a debouncing listener; findRequiredView throws if either id is missing from the layout.
 */
package com.lorlenia.hollow.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class PickPhotoDialog$$ViewBinder<T extends com.lorlenia.hollow.widget.dialog.PickPhotoDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ga, "method 'takePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.takePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.gb, "method 'fromAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.fromAlbum();
      }
    });
  }

  /**
   * No fields are bound, so there is nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}
