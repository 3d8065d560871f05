/*
 * Butter Knife view binder for WaitMusicView. bind looks up three required child views in source,
 * stores them in the target's fields and attaches debouncing click listeners that call onMusic1,
 * onMusic2 and onAddMusic. unbind nulls the same three fields.
 */
package com.lorlenia.hollow.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class WaitMusicView$$ViewBinder<T extends WaitMusicView>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind (final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the id is absent, so binding fails for a
    // layout missing any of these views.
    view = finder.findRequiredView (source, R.id.k0, "field 'mWait1' and method 'onMusic1'");
    target.mWait1 = finder.castView (view, R.id.k0, "field 'mWait1'");
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override public void doClick (View p0) {
        target.onMusic1 ();
      }
    });
    view = finder.findRequiredView (source, R.id.k1, "field 'mWait2' and method 'onMusic2'");
    target.mWait2 = finder.castView (view, R.id.k1, "field 'mWait2'");
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override public void doClick (View p0) {
        target.onMusic2 ();
      }
    });
    view = finder.findRequiredView (source, R.id.k2, "field 'mAddMusic' and method 'onAddMusic'");
    // mAddMusic is declared as a plain View, so no cast is needed.
    target.mAddMusic = view;
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override public void doClick (View p0) {
        target.onAddMusic ();
      }
    });
  }

  @Override public void unbind (T target) {
    target.mWait1 = null;
    target.mWait2 = null;
    target.mAddMusic = null;
  }
}
