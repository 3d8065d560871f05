/*
 * Connects InputDialog's annotated members to its inflated layout. bind looks up two required
 * views by id, stores them in the target's fields and sends clicks on the keyboard layout to
 * onDismissClick; unbind clears both fields.
 */
package com.lorlenia.hollow.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class InputDialog$$ViewBinder<T extends com.lorlenia.hollow.widget.dialog.InputDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming this description, if the id is absent from source.
    view = finder.findRequiredView(source, R.id.mj, "field 'mKeyboardLayout' and method 'onDismissClick'");
    target.mKeyboardLayout = finder.castView(view, R.id.mj, "field 'mKeyboardLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onDismissClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mk, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.mk, "field 'mEditText'");
  }

  @Override public void unbind(T target) {
    target.mKeyboardLayout = null;
    target.mEditText = null;
  }
}
