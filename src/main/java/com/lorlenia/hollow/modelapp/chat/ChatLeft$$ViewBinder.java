/*
 * Butter Knife binder that fills ChatLeft's three view fields from a root view and wires the
 * avatar's tap and long-press handlers; unbind drops the view references.
 */
package com.lorlenia.hollow.modelapp.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

// Generated code from Butter Knife. Do not modify!
public class ChatLeft$$ViewBinder<T extends com.lorlenia.hollow.modelapp.chat.ChatLeft> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails at once if its id is missing from the layout; the description text
   * names the field and methods for that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dq, "field 'mAvatar', method 'onAvatarClick', and method 'onAvatarLongClick'");
    target.mAvatar = finder.castView(view, R.id.dq, "field 'mAvatar'");
    // Debounced, so quick repeated taps reach onAvatarClick only once per debounce window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onAvatarClick();
      }
    });
    // The same avatar view gets both listeners, so tap and long press both land on one target.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        android.view.View p0
      ) {
        // The target's result decides whether the long press is consumed; ChatLeft always returns
        // true.
        return target.onAvatarLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dj, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.dj, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.fw, "field 'mName'");
    target.mName = finder.castView(view, R.id.fw, "field 'mName'");
  }

  /**
   * Clears only the three view fields; the listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mContent = null;
    target.mName = null;
  }
}
