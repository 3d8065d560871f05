/*
 * Connects MainUI's annotated view fields and tab click handlers to the views of an inflated
 * layout. bind looks up each id in source through the finder and stores the view, cast to the
 * field's type where the field is not a plain View. It wires the three clickable views to MainUI
 * methods, and unbind clears every field so the UI no longer holds the views.
 */
package com.lorlenia.hollow.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlenia.hollow.R;

public class MainUI$$ViewBinder<T extends MainUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind (final ButterKnife.Finder finder, final T ui, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing, and the quoted
    // text names the field in that failure message.
    view = (View) finder.findRequiredView (source, R.id.di, "field 'mErrorStub'");
    ui.mErrorStub = finder.castView (view, R.id.di, "field 'mErrorStub'");
    view = (View) finder.findRequiredView (source, R.id.dj, "field 'mFrameLayout'");
    ui.mFrameLayout = finder.castView (view, R.id.dj, "field 'mFrameLayout'");
    view = (View) finder.findRequiredView (source, R.id.dm, "field 'mTabSquare' and method 'onSquareClick'");
    ui.mTabSquare = view;
    // Each click passes through DebouncingOnClickListener before it reaches the MainUI handler, so
    // a rapid repeat click may be dropped.
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override
      public void doClick (View p0) {
        ui.onSquareClick ();
      }
    });
    view = (View) finder.findRequiredView (source, R.id.fc, "field 'mTabMe' and method 'onMeClick'");
    ui.mTabMe = view;
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override
      public void doClick (View p0) {
        ui.onMeClick ();
      }
    });
    view = (View) finder.findRequiredView (source, R.id.dn, "field 'mMatchIcon' and method 'onClick'");
    ui.mMatchIcon = view;
    view.setOnClickListener (new DebouncingOnClickListener () {
      @Override
      public void doClick (View p0) {
        ui.onClick ();
      }
    });
    view = (View) finder.findRequiredView (source, R.id.dh, "field 'mFloatRoot'");
    ui.mFloatRoot = view;
    view = (View) finder.findRequiredView (source, R.id.dk, "field 'mFkShadow'");
    ui.mFkShadow = view;
  }

  @Override
  public void unbind (T ui) {
    ui.mErrorStub = null;
    ui.mFrameLayout = null;
    ui.mTabSquare = null;
    ui.mTabMe = null;
    ui.mMatchIcon = null;
    ui.mFloatRoot = null;
    ui.mFkShadow = null;
  }
}
